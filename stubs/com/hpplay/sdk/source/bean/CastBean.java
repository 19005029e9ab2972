// Stand-in for the cast SDK's cast state bean handed to play listeners.
package com.hpplay.sdk.source.bean;

public class CastBean {
}
