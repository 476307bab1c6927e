// Stand-in for the AdColony SDK's zone, as handed to a listener whose request was not filled.
package com.adcolony.sdk;

public class AdColonyZone {
}
