/*
 * Records a sequence of positions and angles as Tsf entries and replays them in order through
 * getNext, while rewind restarts the replay. save writes the entry count and then three floats per
 * entry; load clears the list and rebuilds it from that same layout.
 */
package com.talbetia.brakes.racing;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to store ghost data.
 */
public class GhostData {

	private int EVERY = 3;
	private int cursor = 0;
	
	public List<Tsf> data = new ArrayList<Tsf>();
	
	public void rewind() {
		cursor = 0;
	}
	
	/**
	 * Stores a copy of vec, so later changes to the caller's vector do not alter recorded frames.
	 */
	public void add(Vector2 vec, float angle) {
		data.add(new Tsf(vec.cpy(), angle));
	}

	/**
	 * Past the end, it keeps returning the last frame while cursor still increases; on an empty
	 * list, data.get(-1) throws IndexOutOfBoundsException.
	 */
	public Tsf getNext() {
		Tsf t;
		if(cursor < data.size()) {
			t = data.get(cursor);
		} else {
			t = data.get(data.size()-1);
		}
		cursor++;
		return t;
	}

	
	public class Tsf {
		public Vector2 vec;
		public float angle;
		public Tsf(Vector2 vec, float angle) {
			super();
			this.vec = vec;
			this.angle = angle;
		}
        protected void save(DataOutputStream os) throws IOException{
        	os.writeFloat(vec.x);
        	os.writeFloat(vec.y);
        	os.writeFloat(angle);
        }
        protected void load(DataInputStream is) throws IOException{
        	vec.x = is.readFloat();
        	vec.y = is.readFloat();
        	angle = is.readFloat();
        }
	}
	
	

    protected void save(DataOutputStream os) throws IOException{
    	os.writeInt(data.size());
    	for(int i = 0; i < data.size(); i++)
    		data.get(i).save(os);
    }
    
    protected void load(DataInputStream is) throws IOException{
    	int size = is.readInt();
    	data.clear();
    	for(int i = 0; i < size; i++) {
    		// Placeholder entry whose fields are overwritten by t.load.
    		Tsf t = new Tsf(new Vector2(), 0);
    		t.load(is);
    		data.add(t);
    	}
    }

	
}
