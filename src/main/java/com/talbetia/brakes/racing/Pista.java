package com.talbetia.brakes.racing;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.talbetia.brakes.R;
import com.talbetia.brakes.physics.DynObstacle;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

import org.xmlpull.v1.XmlPullParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds one track's data for a game instance: the drivable mask, the checkpoints, the good and bad
 * paths with precomputed angles, the obstacles added to the world, and the record ghost with its
 * best time.
 */
public class Pista { 

	/**
	 * 65536 bytes, one per cell of a 256x256 mask, read from the raw resource desc.idMask.
	 */
	public  byte[] field;
	public  CheckpointBean[] checkpointsMap;
	
	public Vector2[] trackPathGood;
	/**
	 * anglePathGood[i] is the angle of the segment from point i-1 to point i. Index 0 holds the
	 * segment from the last point back to the first.
	 */
	public float[] anglePathGood;
	public Vector2[] trackPathBad;
	public float[] anglePathBad;
	/**
	 * The ghost being recorded for the current lap. finishPlayerLap replaces it with a new one
	 * after every lap.
	 */
	public GhostData ghostBuild = new GhostData();
	public TrackDescriptor desc;
	/**
	 * Stays null until a record file is loaded or a first lap is finished.
	 */
	public GhostData ghostRecord = null;
	/** il miglior tempo registrato.
	 * Indica anche se il ghostrecord e' valido oppure no */
	public long bestTimeEver = 0;
	/** il contesto usato per caricare e salvare il record */
	public Context ctx;
	/**
	 * Carica i dati necessari a un'istanza di gioco.
	 * 
	 * @param ctx
	 * @param scale
	 * @param scaler
	 * @param myWorld
	 * @param desc
	 * @throws Exception 
	 */
	public Pista(Context ctx,
			float scale, ScalamiTutto scaler, World myWorld,
			TrackDescriptor desc) throws Exception {
		this.ctx = ctx;
		// ctx and desc must be set before the loaders run, because loadTrackPaths and
		// loadBestGhostAndTime read the fields, not the parameters.
		this.desc = desc ;
		field = loadTrack(ctx, desc);
		loadObstacles(ctx, scale, scaler, myWorld, desc);
		checkpointsMap = loadCheckpoints(ctx, scale, desc);
		loadTrackPaths(ctx, scale, scaler);
		loadBestGhostAndTime();
	}
	
	/**
	 * Carica i checkpoint della pista dalla risorsa xml indicata dal descrittore.
	 * Ogni elemento "checkpoint" ha gli attributi top, left, bottom, right e number.
	 * @param context il contesto dal quale potere accedere alle risorse android
	 * @param scale il fattore di scala con cui si sono scalati i disegni  delle patch nel caso sia diverso da 1
	 * @param desc Il descrittore della pista da cui verranno tirati fuori tutti gli id e altre informazioni importanti.
	 * @return la struttura dati con i checkpoint, null in caso di errore
	 */
	public static CheckpointBean[] loadCheckpoints(Context context, float scale,TrackDescriptor desc) {
		// Stays null if parsing throws, and any checkpoints already read are discarded.
		CheckpointBean[] checkpoints = null;
		try {
			XmlResourceParser xmlResourceParser = context.getResources().getXml(desc.idCheckpoints);
			int eventType = xmlResourceParser.getEventType();
			ArrayList<CheckpointBean> checkpointsList = new ArrayList<CheckpointBean>();
			while (eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_TAG) {
					if(xmlResourceParser.getName().toLowerCase().equals("checkpoint")){
						// Coordinates are scaled and truncated toward zero, e.g. top=15 with scale
						// 1.5 gives 22. A missing attribute counts as 0.
						int convtop = (int) (xmlResourceParser.getAttributeIntValue(null, "top", 0)*scale);
						int convleft = (int) (xmlResourceParser.getAttributeIntValue(null, "left", 0)*scale);
						int convbottom = (int) (xmlResourceParser.getAttributeIntValue(null, "bottom", 0)*scale);
						int convright = (int) (xmlResourceParser.getAttributeIntValue(null, "right", 0)*scale);
						int number = xmlResourceParser.getAttributeIntValue(null, "number", 0);
							CheckpointBean checkpoint = new CheckpointBean(convtop,convleft,convbottom,convright,number); 
							checkpointsList.add(checkpoint);
					}
				}
				eventType = xmlResourceParser.next();
			}
			xmlResourceParser.close();
			// The array keeps document order, not the order of the number attribute.
			checkpoints = new CheckpointBean[checkpointsList.size()];
			checkpoints = checkpointsList.toArray(checkpoints);
		}catch(Exception e){
			e.printStackTrace();
		}
		return checkpoints;
	}
	
	/**
	 * Carica le coordinate del percorso buono e di quello cattivo tra i
	 * checkpoint e ne precalcola gli angoli.
	 * @param context 
	 * @param scale passare il fattore di scala usato, (per la mappa)
	 * @param scaler 
	 */
	public void loadTrackPaths(Context context, float scale, ScalamiTutto scaler){
		XmlResourceParser pathPointsGood = context.getResources().getXml(desc.idPathGood);
		trackPathGood = loadTrackPath(pathPointsGood, context, scale, scaler);
		pathPointsGood.close();
		// Angles are only defined for a path of at least one point, because index 0 reads the last
		// element.
		anglePathGood = new float[trackPathGood.length];
		precalculateAngles(trackPathGood, anglePathGood);
		XmlResourceParser pathPointsBad = context.getResources().getXml(desc.idPathBad);
		trackPathBad = loadTrackPath(pathPointsBad, context, scale, scaler);
		pathPointsBad.close();
		anglePathBad = new float[trackPathBad.length];
		precalculateAngles(trackPathBad, anglePathBad);
	}
	
	
	
	/**
	 * Precalcola l'angolo di ogni tratto del percorso; l'angolo 0 e'
	 * quello dall'ultimo punto al primo.
	 */
	private void precalculateAngles(Vector2[] path, float[] angles){
		// Starts at 1 because index 0 is reserved for the closing segment, so the path is treated
		// as a loop.
		for (int i = 1; i < path.length; i++) {
			angles[i] = calculateAngle(path[i-1],path[i]); 
		}
		angles[0] = calculateAngle(path[path.length-1],path[0]);
	}
	
	/**
	 * @param p0
	 * @param p1
	 */
	private float calculateAngle(Vector2 p0, Vector2 p1){
		return P.angleBetween(p0, p1);
	} 
	
	public static Vector2[] loadTrackPath(XmlResourceParser pathPoints, Context context, float scale, ScalamiTutto scaler)  {
		Vector2[] pathPointsArray = null;
		try {
			int eventType = pathPoints.getEventType();
			ArrayList<Vector2> pointPathBuild = new ArrayList<Vector2>();
			while (eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_TAG) {
					if(pathPoints.getName().toLowerCase().equals("point")){
						int x = pathPoints.getAttributeIntValue(null, "x", 0);
						int y = pathPoints.getAttributeIntValue(null, "y", 0);
						// Truncated to int before conversion. The same vector is passed as source
						// and destination, so the conversion happens in place.
						int convx = (int) (x*scale);
						int convy = (int) (y*scale);
						Vector2 point = new Vector2(convx, convy);
						scaler.screenToPhysics(point, point);
						pointPathBuild.add(point);
					}
				}
				eventType = pathPoints.next();
			}
			pathPointsArray = new Vector2[pointPathBuild.size()];
			pathPointsArray = pointPathBuild.toArray(pathPointsArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pathPointsArray;
	}
	
	
	/** 
	 * Carica dal file i tempi del migliore in gara e i dati del ghostRecord.
	 * Non da' nessun errore se questi non sono stati registrati su files.
	 */
	public void loadBestGhostAndTime() {
		FileInputStream is;
		try {
			is = ctx.openFileInput("record"+desc.numPista);
		} catch (FileNotFoundException ex) {
			// A missing file means no record has been saved yet. bestTimeEver stays 0 and
			// ghostRecord stays null.
			return; // ok
		}
		DataInputStream dis = new DataInputStream(is);
		try {
			// File layout: one long for the best time, then the GhostData data, in the same order
			// saveBestGhostAndTime writes them.
			bestTimeEver = dis.readLong();
			ghostRecord = new GhostData();
			ghostRecord.load(dis);
			// Rewinds so that the replay starts from the first recorded frame.
			ghostRecord.rewind(); // magari si poteva nascondere in load()
		} catch (IOException e) {
			// Any other read error is rethrown unchecked, after the stream is closed.
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (dis != null)
				try {dis.close();} catch (IOException e) {}
		}
	}
	
	/** 
	 * Salva su file il tempo migliore e i dati del ghostRecord.
	 * @see Pista#loadBestGhostAndTime()
	 */
	public void saveBestGhostAndTime() {
		DataOutputStream dos = null;
		try {
			// One private file per track, named "record" plus the track number. Each save
			// overwrites it.
			dos = new DataOutputStream(ctx.openFileOutput("record"+desc.numPista, Context.MODE_PRIVATE));
			dos.writeLong(bestTimeEver);
			ghostRecord.save(dos);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (dos != null) try {dos.close();} catch (Exception ex) {};
		}
	}
	
	/**
	 * Memorizza i dati del nuovo record, se ce ne sono stati, e prepara
	 * un nuovo ghost da costruire.
	 * @param time Il tempo calcolato e andato a buon fine.
	 */
	public void finishPlayerLap(long time) {
		// A best time of 0 means no record exists, so the first finished lap always becomes the
		// record. An equal time keeps the old record.
		if (bestTimeEver == 0 || bestTimeEver > time) {
			bestTimeEver = time;
			// The built ghost itself becomes the record, so ghostBuild must get a new object
			// below.
			ghostRecord = ghostBuild;
			saveBestGhostAndTime();
		}
		ghostBuild = new GhostData(); // con tutta probabilita' sarebbe pulito
		// Rewinds the record so its replay restarts with the next lap.
		ghostRecord.rewind();
	}

	/**
	 * Crea e aggiunge al mondo tutti gli oggetti esterni
	 * che devono comparire sulla pista. Alcuni sono 
	 * oggetti immobili, altri oggetti trasportabili da un impatto.
	 * @param context Il contesto in cui vengono cercate le risorse android ecc.
	 * @param scale Il fattore di scala usato per calcolare, serve a calcolare.
	 * @param scaler L'astrazione dei calcoli di spostamento da screen a physics.
	 * @param myWorld Il mondo nel quale sono da aggiungere i bodies che rappresentino i disegni incollati.
	 * @param desc Il descrittore della pista da cui verranno tirati fuori tutti gli id e altre informazioni importanti.
	 */
	public static void loadObstacles(Context context, float scale,  ScalamiTutto scaler, World myWorld, TrackDescriptor desc) {
		BodyDef bodyDef;
		try {
			XmlResourceParser xmlResourceParser = context.getResources().getXml(desc.idObstacles);
			int eventType = xmlResourceParser.getEventType();
			Body bodyob;
			while (eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_TAG) {
					// A poly reads the consecutive "point" children that follow it, until a tag
					// with a different name.
					if(xmlResourceParser.getName().toLowerCase().equals("poly")){ // sara' sempre statica
						ArrayList<Vector2> points = new ArrayList<Vector2>();
						int nextEventType = xmlResourceParser.next();
						while(xmlResourceParser.getName().toLowerCase().equals("point")){
							// The END_TAG of each point has the same name, so only START_TAG
							// events add a vertex.
							if(nextEventType == XmlPullParser.START_TAG){
								Vector2 vettore = new Vector2(
										xmlResourceParser.getAttributeIntValue(null,"x", 0) * scale,
										xmlResourceParser.getAttributeIntValue(null,"y", 0) * scale);
								scaler.screenToPhysics(vettore, vettore);
								points.add(vettore);
							}
							nextEventType = xmlResourceParser.next();
						}
						// A default BodyDef is a static body at the origin, so the points are used
						// as absolute physics coordinates.
						bodyDef = new BodyDef();
						FixtureDef fixtureDef = new FixtureDef();
						bodyob = myWorld.createBody(bodyDef);
						PolygonShape poly = new PolygonShape();
						poly.set(points.toArray(new Vector2[points.size()]));
						fixtureDef.shape = poly;
						bodyob.createFixture(fixtureDef);
						poly.dispose();
					} else if(xmlResourceParser.getName().toLowerCase().equals("box")){
						int top = xmlResourceParser.getAttributeIntValue(null, "top", 0);
						int bottom = xmlResourceParser.getAttributeIntValue(null, "bottom", 0);
						int left = xmlResourceParser.getAttributeIntValue(null, "left", 0);
						int right = xmlResourceParser.getAttributeIntValue(null, "right", 0);
						// Passed unchanged to BodyDef.angle, which Box2D reads in radians. A
						// missing attribute gives 0.
						String angleValue =  xmlResourceParser.getAttributeValue(null,"angle");
						float angle = 0;
						if (angleValue != null) {
							angle = Float.valueOf(angleValue);
						}
						String type = xmlResourceParser.getAttributeValue(null,"type");
						Rect rect = new Rect(left,top,right,bottom);
						Vector2 pos = new Vector2();
						// Only the center is multiplied by scale. The box size below is not
						// scaled.
						scaler.screenToPhysics(new Vector2(rect.exactCenterX()*scale,rect.exactCenterY()*scale) , pos);
						FixtureDef fixtureDef = new FixtureDef();
						bodyDef = new BodyDef();
						PolygonShape poly = new PolygonShape();
						bodyDef.position.x = pos.x;
						bodyDef.position.y = pos.y;
						bodyob = null;
						if (type == null || type.equals("")) {
							bodyDef.angle = angle;
							bodyDef.type = BodyType.StaticBody;
							bodyob = myWorld.createBody(bodyDef);
						} else if (type.equals("woodbox")){ // woodbox
							// woodbox and timber differ only in their drawable and in the number
							// given to DynObstacle.
							fixtureDef.density = 6f;
							fixtureDef.friction = 0.0001f;
							bodyDef.type = BodyType.DynamicBody;
							bodyDef.linearDamping = 1.5f;
							bodyDef.angularDamping = 1.5f;
							bodyDef.angle = angle;
							bodyob = myWorld.createBody(bodyDef);
							bodyob.setUserData(new DynObstacle( context.getResources().getDrawable(R.drawable.woodbox), 1));
						} else if (type.equals("timber")){ // timber 
							fixtureDef.density = 6f;
							fixtureDef.friction = 0.0001f;
							bodyDef.type = BodyType.DynamicBody;
							bodyDef.linearDamping = 1.5f;
							bodyDef.angularDamping = 1.5f;
							bodyDef.angle = angle;
							bodyob = myWorld.createBody(bodyDef);
							bodyob.setUserData(new DynObstacle( context.getResources().getDrawable(R.drawable.timber), 2));
						} 
						// setAsBox takes half extents, so width/20 gives a box width/10 units
						// wide. For example, width 40 gives half extent 2 and a box 4 units wide.
						poly.setAsBox(rect.width()/20f, rect.height()/20f);
						fixtureDef.shape = poly;
						bodyob.createFixture(fixtureDef);
						poly.dispose();
					} else if(xmlResourceParser.getName().toLowerCase().equals("circle")){
						int x = xmlResourceParser.getAttributeIntValue(null, "x", 0);
						int y = xmlResourceParser.getAttributeIntValue(null, "y", 0);
						int r = xmlResourceParser.getAttributeIntValue(null, "r", 0);
						String type = xmlResourceParser.getAttributeValue(null,"type");
						bodyob = null;
						Vector2 pos = new Vector2();
						scaler.screenToPhysics(new Vector2(x*scale,y*scale), pos);
						bodyDef = new BodyDef();
						bodyDef.position.x = pos.x;
						bodyDef.position.y = pos.y;
						CircleShape circle = new CircleShape();
						FixtureDef fixtureDef = new FixtureDef();
						if (type == null || type.equals("")) { 
							// Static circles use r/10, e.g. r=15 gives radius 1.5. Tyres ignore r
							// and use 0.7.
							circle.setRadius(r/10f); // giocando con questo numero vengono uguali
							bodyDef.type = BodyType.StaticBody; 
							bodyob = myWorld.createBody(bodyDef);
						} else if (type.equals("tyre")){ 
							circle.setRadius(0.7f);
							fixtureDef.density = 8f;
							fixtureDef.friction = 0.0001f;
							bodyDef.type = BodyType.DynamicBody;
							bodyDef.linearDamping = 1.5f;
							bodyDef.angularDamping = 0.9f;
							bodyob = myWorld.createBody(bodyDef);
							bodyob.setUserData(new DynObstacle( context.getResources().getDrawable(R.drawable.tyre), 3));
						} 
						fixtureDef.shape = circle;
						bodyob.createFixture(fixtureDef);
						circle.dispose();
					}
				}
				eventType = xmlResourceParser.next();
			}
			xmlResourceParser.close();
		} catch (Exception e) {
			// An error stops loading the remaining obstacles. Bodies created before the error stay
			// in the world.
			e.printStackTrace();
		}

	}

	/**
	 * Carica dalla risorsa raw del pacchetto la maschera della pista.
	 * @param ctx il contesto dal quale potere accedere alle risorse android
	 * @param desc Il descrittore della pista da cui verranno tirati fuori tutti gli id e altre informazioni importanti.
	 * @return la struttura dati che contiene l'informazione di pixel carrabili o non carrabili
	 */
	public static byte[] loadTrack(Context ctx, TrackDescriptor desc) throws Exception{
		// The resource must hold the whole 256x256 mask; readFully reads until all of it is in.
		byte[] res = new byte[65536] ; // 256 * 256
		InputStream is = ctx.getResources().openRawResource(desc.idMask);
		new DataInputStream(is).readFully(res);
		is.close() ;
		return res ;
	}

}
