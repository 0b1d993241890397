// Stands in for com.afollestad:material-dialogs core DialogAction (the served 0.9.6.0 needs the unserved support library at run time).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
