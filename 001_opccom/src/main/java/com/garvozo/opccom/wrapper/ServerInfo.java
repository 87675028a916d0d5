/*
 * Serializable description of an OPC server, identified by its ProgID together with a GUID and a
 * description.
 */
package com.garvozo.opccom.wrapper;

import com.garvozo.ignition.common.TypeUtilities;

import java.io.Serializable;

public class ServerInfo implements Comparable<ServerInfo>, Serializable {
    
    
    private String guid, progId, desc;
    
    
    public ServerInfo() {
        
    }
    
    public ServerInfo(String guid, String progId, String desc) {
        this.guid = guid;
        this.progId = progId;
        this.desc = desc;
    }
    
    public String getGuid() {
        return guid;
    }
    
    public void setGuid(String guid) {
        this.guid = guid;
    }
    
    public String getProgId() {
        return progId;
    }
    
    public void setProgId(String progId) {
        // The setter rejects null; equality, hashing and ordering all read progId.
        if(progId == null) throw new IllegalArgumentException("ProgId cannot be null");
        this.progId = progId;
    }
    
    public String getDescription() {
        return desc;
    }

    /**
     * Ordering uses case-sensitive String.compareTo, while equals and hashCode ignore case, so
     * 'A.Server' and 'a.server' are equal yet compare as nonzero.
     */
    public int compareTo(ServerInfo o) {
        return progId.compareTo(o.progId);
    }
    
    @Override
    public boolean equals(Object obj) {
        // Only the ProgIDs are compared; the GUID and description play no part.
        return (obj instanceof ServerInfo) && TypeUtilities.equalsIgnoreCase(((ServerInfo) obj).getProgId(), progId);
    }
    
    @Override
    public int hashCode() {
        // Case-folded like equals, so ProgIDs that differ only in case hash alike.
        return progId.toLowerCase().hashCode();
    }
    
    @Override
    public String toString() {
        return String.format("{ProgID : '%s', GUID : '%s', Desc : '%s'}", progId, guid, desc);
    }
}
