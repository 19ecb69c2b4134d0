/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoavkit2.mixstream;

import java.util.ArrayList;

public class ZegoMixStreamResultEx {

    public ArrayList<ZegoMixStreamOutputResult> outputList = new ArrayList<>();
    public ArrayList<String> nonExistInputList = new ArrayList<>();
    public ArrayList<String> imageErrorInputList = new ArrayList<>();
}
