// Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo, not the real library: one
// named property (child element) of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    String namespace;
    Object type;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /** A Java class such as String.class or Integer.class; names the xsd type when types are written. */
    public void setType(Object type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
