/*
 * Deserializes a JSON string into a DtoConfigFile with a fresh Jackson ObjectMapper on each call.
 */
package process;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import dto.DtoConfigFile;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomJsonParser {
    public DtoConfigFile ParseJson(String jsonString) {
        DtoConfigFile _result = null;
        try {
            _result = new ObjectMapper().readValue(jsonString, DtoConfigFile.class);
        } catch (JsonProcessingException ex) {
            // A parse or mapping failure is logged at SEVERE and swallowed, so the method returns
            // null.
            Logger.getLogger(CustomJsonParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return _result;
    }
}
