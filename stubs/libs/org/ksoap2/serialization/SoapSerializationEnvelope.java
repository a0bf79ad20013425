/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (not served here). The request is always written
 * as the app asks for it: .NET style (properties in the method's namespace) with implicit types.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Both flags are ignored here; ksoap2 reads them.
     */
    public boolean implicitTypes;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The result element of the last answer, or null when no answer was read. */
    public Object getResponse() {
        return bodyIn;
    }
}
