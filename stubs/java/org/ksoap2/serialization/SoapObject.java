// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject, not the real library: an
// element with ordered named properties, each a nested SoapObject or a SoapPrimitive (text).
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    final String namespace;
    final String name;
    final ArrayList<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first property of that name; an absent one throws. */
    public Object getProperty(String name) {
        for (PropertyInfo property : properties) {
            if (name.equals(property.name)) return property.value;
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(name).append('{');
        for (PropertyInfo property : properties) {
            s.append(property.name).append('=').append(property.value).append("; ");
        }
        return s.append('}').toString();
    }
}
