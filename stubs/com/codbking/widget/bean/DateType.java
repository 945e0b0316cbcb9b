// Replacement for the codbking date dialog's DateType (a utility library no registry serves):
// which fields the dialog offers; TYPE_ALL is the only kind the app asks for.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL
}
