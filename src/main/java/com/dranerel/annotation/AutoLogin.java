/*
 * Method-level annotation carrying an AutoLoginKind that defaults to FALSE; with CLASS retention
 * it is kept in class files but cannot be read by reflection at runtime.
 */
package com.dranerel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置是否需要自动登录
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD}) public @interface AutoLogin {

	AutoLoginKind kind() default AutoLoginKind.FALSE;// 自动登录模式

}
