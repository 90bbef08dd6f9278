/*
 * Settings value whose construct always throws a TypeException carrying its text. toString wraps
 * the text in angle brackets only when kind is 4, as in "<abc>", and otherwise falls back to
 * Object's default.
 */
package app.tree;

import app.exception.TypeException;

import objects.SettingsListener;

public final class ThrowingValue implements SettingsListener {

    public final int kind;
    public final String text;

    public ThrowingValue(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object construct() {
        throw new TypeException(text);
    }

    @Override
    public final String toString() {
        switch(kind) {
        default:
            return super.toString();

        case 4:
            return (new StringBuilder()).append("<").append(text).append(">").toString();
        }
    }
}
