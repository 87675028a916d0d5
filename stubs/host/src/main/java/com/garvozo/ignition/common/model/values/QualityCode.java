// Stand-in for the host SDK's QualityCode (value type: a level in the top two bits plus a sub-code, and an optional message).
package com.garvozo.ignition.common.model.values;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class QualityCode implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final int LEVEL = 0xC0000000, UNCERTAIN = 0x40000000, BAD = 0x80000000, ERROR = 0xC0000000;

    public static final QualityCode Good = new QualityCode(0);
    public static final QualityCode Uncertain = new QualityCode(UNCERTAIN);
    public static final QualityCode Uncertain_InitialValue = new QualityCode(UNCERTAIN | 1);
    public static final QualityCode Uncertain_LastKnownValue = new QualityCode(UNCERTAIN | 2);
    public static final QualityCode Bad = new QualityCode(BAD);
    public static final QualityCode Bad_Failure = new QualityCode(BAD | 1);
    public static final QualityCode Bad_NotConnected = new QualityCode(BAD | 2);
    public static final QualityCode Bad_NotFound = new QualityCode(BAD | 3);
    public static final QualityCode Bad_TrialExpired = new QualityCode(BAD | 4);
    public static final QualityCode Bad_OutOfService = new QualityCode(BAD | 5);
    public static final QualityCode Bad_Stale = new QualityCode(BAD | 6);
    public static final QualityCode Error_Configuration = new QualityCode(ERROR | 1);
    public static final QualityCode Error_Exception = new QualityCode(ERROR | 2);
    public static final QualityCode Error_IO = new QualityCode(ERROR | 3);
    public static final QualityCode Error_TimeoutExpired = new QualityCode(ERROR | 4);
    public static final QualityCode Error_TypeConversion = new QualityCode(ERROR | 5);

    private static final Map<Integer, String> NAMES = new HashMap<>();
    static {
        for (Field f : QualityCode.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == QualityCode.class) {
                try {
                    NAMES.put(((QualityCode) f.get(null)).code, f.getName());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private final int code;
    private final String diagnosticMessage;

    public QualityCode(int code) {
        this(code, null);
    }

    public QualityCode(int code, String diagnosticMessage) {
        this.code = code;
        this.diagnosticMessage = diagnosticMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDiagnosticMessage() {
        return diagnosticMessage;
    }

    public boolean isGood() {
        return (code & LEVEL) == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QualityCode q && q.code == code && Objects.equals(q.diagnosticMessage, diagnosticMessage);
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        String name = NAMES.getOrDefault(code, String.format("QualityCode(0x%08X)", code));
        return diagnosticMessage == null ? name : name + "(\"" + diagnosticMessage + "\")";
    }
}
