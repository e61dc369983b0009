// Stand-in for authlib's player profile (authlib is a host library, not available): only what the
// core names.
package com.mojang.authlib;

public class GameProfile {
}
