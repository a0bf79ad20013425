/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2-android is not served by the registries here):
 * only what the app uses. HttpTransportSE writes bodyOut and fills bodyIn.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
