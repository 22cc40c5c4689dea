/*
 * Paging contract exposing a page size and a page number.
 */
package com.talvofen.core.mvc;

public interface IPage {
	int getSize();
	int getPage();
}
