package com.landalix.ComoComo;

/**
 * Shared by every state: cd draws, loads images and tests touch areas.
 */
public interface Constants {

	CommonDraw cd = new CommonDraw();

}
