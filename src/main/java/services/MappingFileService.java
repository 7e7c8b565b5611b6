/*
 * Declares a service class that has no members.
 */
package services;

public class MappingFileService {
}
