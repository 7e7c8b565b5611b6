/*
 * Holds one shared integer constant, CONTACT_REF, fixed at 201.
 */
package dto;

public class DtoConstants
{
    public final static int CONTACT_REF = 201;
}
