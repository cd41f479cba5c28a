/*
 * Collects scenes in the order pushScene is called; getSceneArrayList returns the live list rather
 * than a copy, so edits made through it change this list.
 */
package com.soldavel.hls.database;

import java.util.ArrayList;

/** List of scenes returned by DatabaseManager. */
public class SceneList
{
	ArrayList<Scene> mSceneList = new ArrayList<Scene>();

    public void pushScene(Scene qScene)
    {
    	mSceneList.add(qScene);
    }

    public ArrayList<Scene> getSceneArrayList()
    {
    	return mSceneList;
    }
}
