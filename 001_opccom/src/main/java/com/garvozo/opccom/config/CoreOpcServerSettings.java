package com.garvozo.opccom.config;

/**
 * Interface implemented by settings objects that claim to include abstracted
 * access to OPC core configuration settings.
 */
public interface CoreOpcServerSettings {

    public void setProgId(String newProgId);

    public void setIsRemote(boolean remote);

    /**
     * COMServerSettingsRecord stores this value in its Host column.
     */
    public void setServerAddress(String serverAddr);
}
