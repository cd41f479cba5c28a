/*
 * Holds one scene's table index, scene name and picture name, each behind a getter and setter;
 * both names stay null until they are set.
 */
package com.soldavel.hls.database;

import java.io.Serializable;

/** A scene as stored in SceneInfoTable. */
public class Scene implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * ret is public and has no accessor, so callers read and write it directly; it starts false.
	 */
	public boolean ret;
	private short SceneInfoIndex;
	private String SceneName;
	private String PictureName;
	public Scene()
	{
	}
	public short getSceneInfoIndex() {
		return SceneInfoIndex;
	}
	public void setSceneInfoIndex(short sceneInfoIndex) {
		SceneInfoIndex = sceneInfoIndex;
	}
	public String getSceneName() {
		return SceneName;
	}
	public void setSceneName(String sceneName) {
		SceneName = sceneName;
	}
	public String getPictureName() {
		return PictureName;
	}
	public void setPictureName(String pictureName) {
		PictureName = pictureName;
	}
}
