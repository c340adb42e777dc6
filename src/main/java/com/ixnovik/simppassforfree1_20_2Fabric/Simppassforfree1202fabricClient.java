package com.ixnovik.simppassforfree1_20_2Fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-only entrypoint; the annotation keeps it from being loaded on a dedicated server.
 */
@Environment(EnvType.CLIENT)
public class Simppassforfree1202fabricClient implements ClientModInitializer {
	/**
	 * Empty on purpose: all login handling is registered from the common entrypoint.
	 */
	@Override
	public void onInitializeClient() {
		// This entrypoint is suitable for setting up client-specific logic, such as rendering.
	}
}
