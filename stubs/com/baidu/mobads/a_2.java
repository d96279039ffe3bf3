/*
 * Stand-in for the Baidu ad SDK (an ad service, not rebuilt here): the ad types.
 */
package com.baidu.mobads;

public enum a_2 {
    Banner
}
