package com.talvofen.auth;

/**
 * 登录上下文环境数据
 */
public interface Token {
}
