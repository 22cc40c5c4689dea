package com.talvofen.core.config;

/**
 * The tens digit marks the source kind, and the units digit splits implementations of one kind, as
 * 31 and 32 under 30.
 */
public interface OrderStatics {
    /**
     * 系统配置项
     */
    int ORDER_SYS = 10;

    /**
     * 基于配置文件的配置项 , 作为基础配置
     */
    int ORDER_CONFIG = 20;

    /**
     * 基于MSS的配置项
     */
    int MSS_CONFIG = 30;

    /**
     * 基于MSS的配置项 , Akka 实现
     */
    int MSS_CONFIG_AKKA = 31;


    /**
     * 基于MSS的配置项 , jedis->redis 实现
     */
    int MSS_CONFIG_JREDIS = 32;

    /**
     * 基于DB的配置项
     */
    int ORDER_DB = 40;


    /**
     * 基于非外部中间件缓存
     */
    int ORDER_CACHE = 50;

    /**
     * 基于Redis缓存
     */
    int ORDER_CACHE_REDIS = 51;


}
