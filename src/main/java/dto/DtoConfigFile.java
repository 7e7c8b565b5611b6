/*
 * Root object that the whole JSON configuration file binds to. It holds a config block, an array
 * of input field entries, a list of interface row records, a copy_config block and an array of
 * staging table names, each under its own snake_case key.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DtoConfigFile {
    @JsonProperty("config")
    private DtoConfig config;
    /**
     * Input fields arrive as an array, while interface rows arrive as a List. Both keep the order
     * of the JSON and are null when their key is absent.
     */
    @JsonProperty("input_fields")
    private DtoInputFields[] inputFields;
    /**
     * The JSON key is interface_rows, but the field and accessors say interfaceRecords.
     */
    @JsonProperty("interface_rows")
    private List<DtoInterfaceRecords> interfaceRecords;
    @JsonProperty("copy_config")
    private DtoDbCpyConfig copyConfig;
    @JsonProperty("staging_tables")
    private String[] stagingTables;


    public DtoDbCpyConfig getCopyConfig() {
        return copyConfig;
    }
    public void setCopyConfig(DtoDbCpyConfig copyConfig) {
        this.copyConfig = copyConfig;
    }
    public List<DtoInterfaceRecords> getInterfaceRecords() {
        return interfaceRecords;
    }

    public void setInterfaceRecords(List<DtoInterfaceRecords> interfaceRecords) {
        this.interfaceRecords = interfaceRecords;
    }
    public String[] getStagingTables() {
        return stagingTables;
    }

    public void setStagingTables(String[] stagingTables) {
        this.stagingTables = stagingTables;
    }

    public DtoInputFields[] getInputFields() {
        return inputFields;
    }

    public DtoConfig getConfig() {
        return config;
    }

    public void setConfig(DtoConfig config) {
        this.config = config;
    }

    public void setInputFields(DtoInputFields[] inputFields) {
        this.inputFields = inputFields;
    }
}
