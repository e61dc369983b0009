// Stand-in for authlib's session service (authlib is a host library, not available): only what the
// core names.
package com.mojang.authlib.minecraft;

public interface MinecraftSessionService {
}
