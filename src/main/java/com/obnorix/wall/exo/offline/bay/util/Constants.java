package com.obnorix.wall.exo.offline.bay.util;

public class Constants {
	public static final String EXTRA_INTENT_IMAGE_POSITION = "extra_intent_image_position";
}
