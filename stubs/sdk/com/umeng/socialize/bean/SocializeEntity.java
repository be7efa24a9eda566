// Stand-in for the Umeng share SDK's SocializeEntity.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
