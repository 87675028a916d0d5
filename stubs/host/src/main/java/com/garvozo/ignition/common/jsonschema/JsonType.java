// Stand-in for the host SDK's JsonType (JSON schema value types).
package com.garvozo.ignition.common.jsonschema;

public enum JsonType {
    STRING, NUMBER, INTEGER, BOOLEAN, OBJECT, ARRAY
}
