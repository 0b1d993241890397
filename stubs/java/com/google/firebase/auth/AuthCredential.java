// Stands in for com.google.firebase:firebase-auth AuthCredential (not served by the registry).
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}
