/*
 * Provides small immutable containers. Either builds its two sides from Option, one defined and
 * one not, so callers check left.isDefined() or right.isDefined() before calling get().
 */
package com.talvofen.supports.lib;

import java.util.NoSuchElementException;

/**
 * Small functional types: a pair, an optional value and a value of one of two types.
 */
public class F {

    /**
     * A pair of values.
     */
    public static class Tuple<A, B> {
        public final A _1;
        public final B _2;

        public Tuple(A _1, B _2) {
            this._1 = _1;
            this._2 = _2;
        }
    }

    /**
     * A value that may be absent. get() throws when it is.
     */
    public static class Option<T> {
        private final boolean defined;
        /**
         * Holds null when the Option is undefined, but a defined Option may also hold null, so
         * isDefined, not a null check, tells the two cases apart.
         */
        private final T value;

        /**
         * The constructor is private, so within this code only Either's factories create Options.
         */
        private Option(boolean defined, T value) {
            this.defined = defined;
            this.value = value;
        }

        public boolean isDefined() {
            return defined;
        }

        public T get() {
            if (!defined) {
                throw new NoSuchElementException("No value present");
            }
            return value;
        }
    }

    /**
     * Holds either a left value or a right value; the other side is not defined.
     */
    public static class Either<L, R> {
        public final Option<L> left;
        public final Option<R> right;

        private Either(Option<L> left, Option<R> right) {
            this.left = left;
            this.right = right;
        }

        public static <L, R> Either<L, R> Left(L value) {
            // Left(null) still counts as a left value, because the left Option is marked defined
            // whatever the value is.
            return new Either<>(new Option<>(true, value), new Option<>(false, null));
        }

        public static <L, R> Either<L, R> Right(R value) {
            return new Either<>(new Option<>(false, null), new Option<>(true, value));
        }
    }
}
