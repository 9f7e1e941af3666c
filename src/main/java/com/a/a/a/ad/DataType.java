/*
 * Enumerates value kinds from fixed-width numbers through strings, bytes and nested containers.
 */
package com.a.a.a.ad;

public enum DataType {
    INT8,
    INT16,
    INT32,
    INT64,
    FLOAT32,
    FLOAT64,
    BOOLEAN,
    STRING,
    BYTES,
    ARRAY,
    MAP,
    STRUCT
}
