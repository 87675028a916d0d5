// Stand-in for the COM bridge's AutoDeleteParameter: nothing is freed automatically, so the flag is only accepted.
package com.jniwrapper;

public interface AutoDeleteParameter {
    void setAutoDelete(boolean autoDelete);
}
