/*
 * Roles a method declares through HandleType: logging, read, or cache-clearing write.
 */
package cache.client;

/**
 * 日志、读、写
 */
public enum HandleTypeEnum {
    Log, ReadMethod, WriteMethod
}
