// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): an error.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
