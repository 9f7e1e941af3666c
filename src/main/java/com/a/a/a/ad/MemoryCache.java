/*
 * A process-wide singleton map from string keys to arbitrary objects. Each read and write holds
 * one private lock. Null keys are rejected with NullPointerException and null values are never
 * stored, so get returning null means the key is absent.
 */
package com.a.a.a.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，Key-Value 存储，线程安全单例
 * 使用内置锁对象保证并发安全
 */
public final class MemoryCache {

    private static volatile MemoryCache instance = null;

    /**
     * 缓存存储映射
     */
    private Map<String, Object> cache = new HashMap<>();

    /**
     * 线程安全同步锁
     */
    private Object lock = new Object();

    /**
     * 获取单例实例
     * 使用双重检查锁定模式在多线程环境下确保安全
     */
    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    // volatile on the instance field makes this double-checked construction
                    // publish a fully built object.
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * 根据键值获取缓存对象，不存在时返回 null
     */
    public Object get(String key) {
        if (key == null) {
            throw new NullPointerException("");
        }
        synchronized (lock) {
            // containsKey and get run under the same lock; because null values are never stored,
            // this gives the same result as a plain get.
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            return null;
        }
    }

    /**
     * 存入键值对到缓存，键或值为空时抛出空指针异常
     */
    public void put(String key, Object value) {
        if (key == null || value == null) {
            // put rejects a null value as well as a null key, so the map never holds null.
            throw new NullPointerException("");
        }
        synchronized (lock) {
            cache.put(key, value);
        }
    }

    /**
     * 从缓存移除指定键对应的对象并返回它
     */
    public Object remove(String key) {
        if (key == null) {
            throw new NullPointerException("");
        }
        Object removed = null;
        synchronized (lock) {
            // Returns the previous value, or null when the key was not present.
            removed = cache.remove(key);
        }
        return removed;
    }

    /**
     * 清空缓存
     */
    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }
}
