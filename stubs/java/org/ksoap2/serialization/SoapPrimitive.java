// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive, not the real library: an
// answer element holding only text; toString gives that text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
