/*
 * Holds a response payload of any type together with a message string.
 */
package net.dratelin.core.http.model;

public class ResponseHolder {

    public Object data;
    public String message;
}
