/*
 * Runtime-visible annotation on types and methods naming HandleTypeEnum roles, defaulting to Log;
 * RedisCacheHandle finds roles by searching the annotation's text.
 */
package cache.client;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标签处理类
 */
@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HandleType {
    HandleTypeEnum[] types() default {HandleTypeEnum.Log};
}
