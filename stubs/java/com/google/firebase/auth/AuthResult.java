// Stands in for com.google.firebase:firebase-auth AuthResult (not served by the registry).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
