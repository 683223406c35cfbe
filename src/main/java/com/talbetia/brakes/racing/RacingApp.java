/*
 * Runs a top-down car race on Android. load builds a zero-gravity Box2D world walled at
 * ±PWorldBound, decodes the track image, creates the Pista and places the player and opponent
 * cars. update advances a simulated clock by 33 ms per call through a start countdown, the race
 * and a ten-second finish screen; during the race each tick steps physics, feeds every car the
 * terrain byte under it and advances checkpoints, laps and the ranking kept in ordine. draw
 * centres a camera on the followed car over the track, paints skid trails into the track bitmap,
 * then draws bodies, the practice ghost and the HUD, while onTouch steers by screen half and
 * handles respawn and pause. Positions move between physics units and track pixels through
 * physicsToScreen and screenToPhysics; load must run before draw, update or onTouch, and
 * surfaceSize before onTouch, which reads the button rectangles it builds.
 */
package com.talbetia.brakes.racing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talbetia.brakes.R;
import com.talbetia.brakes.framework.AppInterface;
import com.talbetia.brakes.math.MathUtil;
import com.talbetia.brakes.physics.DynObstacle;
import com.talbetia.brakes.racing.descriptors.CarDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Game object handed to the framework; Pista receives this instance and the shared World, and the
 * two coordinate overrides below carry the scale both sides rely on.
 */
public class RacingApp implements AppInterface, ScalamiTutto {
	/**
	 * Seconds of physics simulated per updateGara call, while the game clock only advances 33 ms
	 * per update.
	 */
	public static final float WORLD_STEP = 0.055f;
	public static final int TILE = 64;
	public static final Random rand = new Random();
	/**
	 * Grid-slot offsets in physics units, one per car in gameInfo.cars order: columns 0 and 3
	 * alternate and each row is 2 units further, so placeCars can place at most six entries.
	 */
	public static final Vector2[] CARS_STARTING_POS = {
			new Vector2(0, 0),
			new Vector2(3, 2),
			new Vector2(0, 4),
			new Vector2(3, 6),
			new Vector2(0, 8),
			new Vector2(3, 10) };
	
	public GameInfo gameInfo;
	
	private Drawable flag;
	
	private Drawable shadowWoodbox;
	
	private Drawable shadowTimber;
	
	private Drawable shadowTyre;
	
	private boolean debug = false;
	private Map<Integer, Drawable> carPictures = new HashMap<Integer, Drawable>();

	private Context ctx;
	private World myWorld;

	private Drawable track;
	private Bitmap trackBitmap;
	private Canvas trackCanvas;
	private int trackHeight;
	private int trackWidth;
	private int surfaceHeight = 0;
	private int surfaceWidth = 0;
	/**
	 * Half the side of the square physics world: walls sit at ±51.2 and the mapping stretches
	 * 102.4 units over the track image, so physics x 0 lands at trackWidth / 2.
	 */
	private float PWorldBound = 51.2f;

	Car car = null;
	Car[] cars = null;

	/**
	 * Index into cars of the car the camera follows; placeCars sets it to the player's slot.
	 */
	int carFollowing = 0;

	boolean keyLeft = false;
	boolean keyRight = false;
	boolean keyForward = true;

	Paint paintScritte = new Paint();
	
	Paint paintScritteRosse = new Paint();
	
	private float scale;
	
	Paint paintDebug = new Paint();
	

	Paint trailPaint = new Paint();
	
	Paint shadowPaint = new Paint();
	
	private Drawable shadow;
	/**
	 * Half-width and half-height of a car sprite, in unscaled units until load multiplies them by
	 * Car.CAR_SCALING_FACTOR and the display density.
	 */
	private int carDrawBoundsX = 12;
	private int carDrawBoundsY = 17;

	boolean started = false;

	long raceStartTime = 0;

	/**
	 * Same Car objects as cars but in ranking order; sortCars reorders it and writes each car's
	 * posizione.
	 */
	private Car[] ordine = null;

	private CarSorter sorter = new CarSorter();

	
	private Drawable fingerprint;
	
	private Drawable reverseBtn;
	
	private Drawable pauseBtn;

	/**
	 * True only when the track bitmap decoded mutable, since trails are drawn through trackCanvas
	 * into it.
	 */
	private boolean trailsEnabled = false;
	
	private GameAnim anim = null;
	public Fase fase = Fase.PARTENZA;

	/**
	 * Game clock in ms, moved only by update in 33 ms steps, so pausing freezes every lap timer
	 * and phase timer; a tap after the finish jumps it 10 s.
	 */
	private long currentTimeMillis = 0;

	private boolean isPaused= false;
	
	/**
	 * Clock value when the current fase began; the countdown, the finish delay and the player-car
	 * blink all measure from it.
	 */
	public long inizioFase;
	
	
	/**
	 * Last ghost pose drawn, kept so the ghost stays visible, frozen, while paused.
	 */
	GhostData.Tsf lastGhostTransform;
	
	private Pista pista;
	
	/**
	 * Only stores collaborators and loads the libGDX natives that World and the Box2D shapes need;
	 * ctx is stored later by load.
	 */
	public RacingApp(Context ctx, GameInfo gameInfo, Suoni suoni) {
		this.suoni = suoni;
		this.gameInfo = gameInfo;
		GdxNativesLoader.load();
	}

	/**
	 * Caches Drawables by resource id, so cars sharing a picture share one Drawable instance and
	 * any alpha or bounds change on it affects all of them.
	 */
	private Drawable getCarPicture(Context ctx, int id)
	{		
		Drawable picture= carPictures.get(id);
		
		if(picture != null)
		{
			return picture;
		}
		else
		{
			picture= ctx.getResources().getDrawable(id);
			carPictures.put(id, picture);
		}
		
		return picture;
	}
	
	private void initPhysicWorld() {
		// Zero gravity for a top-down view. setAsBox takes half extents, so each wall below is 0.6
		// units thick and 102.4 long, centred on ±PWorldBound; one FixtureDef is reused with only
		// its shape swapped, 0.7 restitution bounces cars back and zero friction lets them slide
		// along.
		myWorld = new World(new Vector2(0, 0), true);
		FixtureDef wallDef= new FixtureDef();
		wallDef.restitution = 0.7f;
		wallDef.friction = 0.0f;
		
		{//TOP
			BodyDef bodyDef = new BodyDef();
			bodyDef.position.x = 0;
			bodyDef.position.y = PWorldBound;
			Body wall = myWorld.createBody(bodyDef);
			PolygonShape polDef= new PolygonShape();
			polDef.setAsBox(PWorldBound, 0.3f);
			wallDef.shape= polDef;
			wall.createFixture(wallDef);		
		}
		{//DOWN
			BodyDef bodyDef = new BodyDef();
			bodyDef.position.x = 0;
			bodyDef.position.y = -PWorldBound;
			Body wall = myWorld.createBody(bodyDef);
			PolygonShape polDef= new PolygonShape();
			polDef.setAsBox(PWorldBound, 0.3f);
			wallDef.shape= polDef;
			wall.createFixture(wallDef);	
		}
		{//LEFT
			BodyDef bodyDef = new BodyDef();
			bodyDef.position.x = -PWorldBound;
			bodyDef.position.y = 0;
			Body wall = myWorld.createBody(bodyDef);
			PolygonShape polDef= new PolygonShape();
			polDef.setAsBox(0.3f, PWorldBound);
			wallDef.shape= polDef;
			wall.createFixture(wallDef);	
		}
		{//RIGHT
			BodyDef bodyDef = new BodyDef();
			bodyDef.position.x = PWorldBound;
			bodyDef.position.y = 0;
			Body wall = myWorld.createBody(bodyDef);
			PolygonShape polDef= new PolygonShape();
			polDef.setAsBox(0.3f, PWorldBound);
			wallDef.shape= polDef;
			wall.createFixture(wallDef);	
		}
		
	}

	@Override
	public void readyToStart() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void unload(Context ctx) {
		// trackBitmap is null when load fell back to a plain Drawable, so only a decoded bitmap is
		// recycled.
		if (trackBitmap != null)
			trackBitmap.recycle();
		myWorld.dispose();
		trackCanvas = null;
		track = null;
		trackBitmap = null;
		myWorld = null;
		car = null;
	}

	@Override
	public void load(Context ctx) {
		this.ctx = ctx;
		paintDebug.setStyle(Paint.Style.STROKE);
		paintDebug.setColor(Color.RED);
		
		// Density scales every HUD size and button; at density 2 the text is 36 px.
		scale = ctx.getResources().getDisplayMetrics().density;
		paintScritte.setTextSize(18 * scale);
		paintScritte.setColor(Color.WHITE);
		
		paintScritte.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/custom.ttf"));
		
		paintScritte.setAntiAlias(true);
		
		paintScritte.setShadowLayer(2, 1, 1, Color.BLACK);
		
		paintScritteRosse= new Paint(paintScritte);
		paintScritteRosse.setColor(Color.RED);
		// Done once density is known; these half extents size the car and ghost sprites and space
		// the trail points.
		carDrawBoundsX = (int) (carDrawBoundsX * Car.CAR_SCALING_FACTOR * scale);
		carDrawBoundsY = (int) (carDrawBoundsY * Car.CAR_SCALING_FACTOR * scale);
		
		// The world must exist before Pista and the cars, which are both built in it.
		initPhysicWorld();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Skid trails are drawn into the track bitmap, which a decoder only makes mutable on request.
		options.inMutable = true;
		
		trackBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				 gameInfo.desc.idTrack, options);
		
		// The decoder can ignore inMutable; an immutable result is replaced by a plain Drawable of
		// the same resource and trails are switched off because nothing can be drawn into it.
		if(trackBitmap.isMutable()) {
			trackCanvas = new Canvas(trackBitmap);
			track = new BitmapDrawable(ctx.getResources(), trackBitmap);
			trailsEnabled = true;
		}
		else
		{
			trackBitmap.recycle();
			trackBitmap=null;
			trackCanvas= null;
			track = ctx.getResources().getDrawable(gameInfo.desc.idTrack);
			trailsEnabled = false;
		}
		fingerprint= ctx.getResources().getDrawable(R.drawable.fingerprint);
		reverseBtn= ctx.getResources().getDrawable(R.drawable.reverse);
		pauseBtn= ctx.getResources().getDrawable(R.drawable.pause);

		shadow= ctx.getResources().getDrawable(R.drawable.shadow32);
		
		shadowWoodbox= ctx.getResources().getDrawable(R.drawable.shadowwoodbox);
		
		shadowTimber= ctx.getResources().getDrawable(R.drawable.shadowtimber);
		
		shadowTyre= ctx.getResources().getDrawable(R.drawable.shadowtyre);
		
		flag= ctx.getResources().getDrawable(R.drawable.flag);

		// The track's pixel size defines the screen coordinate space used by physicsToScreen,
		// terrain and the camera clamp.
		trackHeight = track.getIntrinsicHeight();
		trackWidth = track.getIntrinsicWidth();
		trailPaint.setStyle(Paint.Style.STROKE);
		trailPaint.setColor(Color.parseColor("#615D5A"));
		trailPaint.setStrokeWidth(2.2f*scale);
		trailPaint.setAntiAlias(true);
		trailPaint.setAlpha(150);
		
		
		
		anim = new GameAnim(ctx);

		try {
			// placeCars needs pista for each Opponent. ordine is filled from cars and sorted once
			// so every car has a posizione before the first frame; any failure here is rethrown
			// unchecked.
			pista= new Pista(ctx, scale, this, myWorld, gameInfo.desc);
			placeCars(ctx);
			ordine = new Car[cars.length];
			for (int i = 0; i < cars.length; i++) {
				ordine[i] = cars[i];
			}
			sortCars();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		
	}

	/**
	 * Each slot offset is passed with the track's startingAngle to P.rotate and added to
	 * startingPos, using aux as scratch; a descriptor flagged player becomes the Car the user
	 * drives and sets carFollowing, the rest become Opponents built with their percentages, and
	 * every body is created asleep.
	 */
	private void placeCars(Context ctx) {
		ArrayList<Car> cx = new ArrayList<Car>();
		for (int i = 0; i < gameInfo.cars.length; i++) {
			aux.set(CARS_STARTING_POS[i]);
			
			P.rotate(aux, gameInfo.desc.startingAngle);
			aux.add(gameInfo.desc.startingPos);
			
			CarDescriptor d = gameInfo.cars[i];
			
			Car c;
			if (d.player) {
				
				c = new Car(myWorld, aux, gameInfo.desc.startingAngle, d.name, 
						getCarPicture(ctx, d.carPicture));
				car = c;
				carFollowing = i;
			} else {
				c = new Opponent(pista, myWorld, aux, gameInfo.desc.startingAngle,
						d.speedPercentage, d.trackPercentage, d.randomPercentage, d.name, 
						getCarPicture(ctx, d.carPicture));
			}
			c.body.setAwake(false);
			cx.add(c);
		}
		cars = cx.toArray(new Car[cx.size()]);
	}

	/**
	 * Scales a track-pixel position to a 256 by 256 grid: the fraction of width or height is
	 * multiplied by 255 and truncated, then row i2 and column i index pista.field, so x =
	 * trackWidth / 2 gives column 127. Indexes outside the array give 0; drawTrail paints marks
	 * only where this returns 1.
	 */
	public byte terrain(float x, float y) {
		int i = (int) (x / trackWidth * 255);
		int i2 = (int) (y / trackHeight * 255);
		byte b = 0;
		try {
			b = pista.field[i2 * 256 + i];
		} catch (Exception e) {
			// coordinates outside the field map count as terrain 0
		}
		return b;
	}

	@Override
	public void surfaceSize(int x, int y) {
		surfaceWidth = x;
		surfaceHeight = y;
		
		// Touch areas 96 dp wide spanning 56 to 112 dp down, reverse at the right and pause at the
		// left, wider than the 56 dp icons drawReverse paints there.
		reverseRect= new Rect((int)(surfaceWidth-scale*96), (int)(scale*56), surfaceWidth, (int)(scale*112));
		pauseRect= new Rect(0, (int)(scale*56), (int)(scale*96), (int)(scale*112));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		Car carToCenter = cars[carFollowing];
		
		
		
		// The followed car's position, converted to track pixels, drives the camera.
		P.getPos(carToCenter.body, carPos);
		
		physicsToScreen(carPos, carPos);
		
		// Translation that centres the car, then clamped to [surface - track, 0] so the view never
		// passes a track edge: with an 800 px surface and 2048 px track, a car at x 100 gives 300,
		// clamped to 0, and the car sits left of centre.
		float tx = (surfaceWidth / 2) - carPos.x;
		float ty = (surfaceHeight / 2) - carPos.y;

		

		
		tx = MathUtil.clamp(tx, -trackWidth + surfaceWidth, 0);
		ty = MathUtil.clamp(ty, -trackHeight + surfaceHeight, 0);

		
		canvas.translate(tx, ty);
		
		track.setBounds(0, 0, trackWidth, trackHeight);
		
		track.draw(canvas);
		
		// Trails go into the track bitmap before drawStuff so they stay under the car sprites.
		if(trailsEnabled) {
			for (int i = 0; i < cars.length; i++) {
				drawTrail(cars[i]);
			}
		}
		drawStuff(canvas);
				
		
		// In practice, once the player has started a lap, the ghost advances one recorded pose per
		// drawn frame rather than per update; while paused the last pose is redrawn.
		if (gameInfo.tipoGara == TipoGara.PRACTICE && this.pista.ghostRecord != null) {
			if (car.startOfLap != 0) {
				if (!isPaused) {
					lastGhostTransform= pista.ghostRecord.getNext();
				}
				
				// Draw ghost
				if (lastGhostTransform != null) {
					drawGhost(lastGhostTransform.vec, lastGhostTransform.angle, canvas);
				}
				
			}
			
		}

		// Restoring drops the camera translation, so the animation and HUD use screen coordinates;
		// the animation is discarded once its draw returns false.
		canvas.restore();
		if(anim!=null)
			if(!anim.draw(canvas, scale, surfaceWidth, surfaceHeight))
				anim= null;
		

		drawFingerprints(canvas);
		
		drawReverse(canvas);
		
		drawScritte(canvas, carToCenter);
		
	}

	
	/**
	 * Two thumb pads at the bottom corners; the right one translates to the right edge and flips
	 * x, so the same image appears mirrored.
	 */
	private void drawFingerprints(Canvas canvas) {
		int s= (int)(96*scale);
		canvas.save();
		canvas.translate(surfaceWidth, surfaceHeight-s);	
		canvas.scale(-1, 1);
		fingerprint.setBounds(0, 0, s, s);
		fingerprint.draw(canvas);
		canvas.restore();
		
		
		fingerprint.setBounds(0, surfaceHeight-s, s, surfaceHeight);
		fingerprint.draw(canvas);
		
		
		
	}

	/**
	 * Reverse icon at top right and pause icon at top left, both one icon height (56 dp) below the
	 * top.
	 */
	private void drawReverse(Canvas canvas) {
		int s= (int)(56*scale);

		
		canvas.save();
		canvas.translate(surfaceWidth-s, s);
		reverseBtn.setBounds(0, 0, s, s);
		reverseBtn.draw(canvas);
		canvas.restore();
		
		
		
		canvas.save();
		canvas.translate(0, s);
		pauseBtn.setBounds(0, 0, s, s);
		pauseBtn.draw(canvas);
		canvas.restore();
	}

	private void drawScritte(Canvas canvas, Car carToCenter) {
		
		
		// Lap clock shows 0 until startOfLap is set, otherwise game time since the lap began.
		String time= P.millisToTime(car.startOfLap==0?car.startOfLap:(currentTimeMillis - car.startOfLap));
		
		
		if(isPaused) {
			canvas.drawText("PAUSED", 10*scale, 20*scale, paintScritte);
		}
		else {
			if(gameInfo.tipoGara == TipoGara.PRACTICE) {
				canvas.drawText(time, 10*scale, 20*scale, paintScritte);
				
				// A time is shown red when the last lap equals the car's best or the track's best
				// ever; a zero time is never highlighted.
				boolean migliorGiroCar= car.lastLapTime==car.bestLapTime&&car.lastLapTime!=0;
				boolean migliorGiroEver= car.lastLapTime==pista.bestTimeEver&&car.lastLapTime!=0;
				
				canvas.drawText(P.millisToTime(car.lastLapTime), 180*scale, 20*scale, migliorGiroCar?paintScritteRosse:paintScritte);
				canvas.drawText(P.millisToTime(pista.bestTimeEver), 350*scale, 20*scale, migliorGiroEver?paintScritteRosse:paintScritte);
			}
			else {
				// In a race the finished lap time stays up for 2 s after a new lap begins and for
				// the whole finish phase.
				if(car.lastLapTime!=0&&(currentTimeMillis - car.startOfLap<2000||fase.equals(Fase.ARRIVO))) {
					canvas.drawText(P.millisToTime(car.lastLapTime), 10*scale, 20*scale, paintScritte);
				}
				else
					canvas.drawText(time, 10*scale, 20*scale, paintScritte);
				
				canvas.drawText("POS: "+car.posizione, 180*scale, 20*scale, paintScritte);
				
				
				
				// lap counts completed laps, so one is added and capped: after 3 of 3 laps min(4,
				// 3) shows 3 / 3.
				canvas.drawText("LAP: "+Math.min(car.lap+1, gameInfo.giriDaFare)+" / "+gameInfo.giriDaFare, 320*scale, 20*scale, paintScritte);
			}
		}
		
		
	
		if(fase==Fase.ARRIVO) {
			
			flag.setBounds((int)(50*scale), (int)(50*scale), (int)(140*scale), (int)(140*scale));
			flag.draw(canvas);
			
			flag.setBounds(surfaceWidth-(int)(140*scale), (int)(50*scale), surfaceWidth-(int)(50*scale), (int)(140*scale));
			flag.draw(canvas);
			
			canvas.drawText("Ranking", 170*scale, 100*scale, paintScritteRosse);
			
			for(int i= 0; i<ordine.length; i++) {
				// Rows are 27 px apart, not scaled by density.
				canvas.drawText((i+1)+"\u00b0 - "+ordine[i].name, 170*scale, 140*scale+i*27, paintScritte);	 
			}
		}
	}

	/**
	 * Converts the recorded physics pose into track pixels in aux and draws the player's sprite at
	 * alpha 100, restoring full opacity so the real car is not drawn faded.
	 */
	private void drawGhost(Vector2 pos, float angle, Canvas canvas) {
		physicsToScreen(pos, aux);
		canvas.save();

		canvas.translate(aux.x, aux.y);
		canvas.rotate(angle * 180 / (float) Math.PI);
		car.drawable.setAlpha(100);
		car.drawable.setBounds(-carDrawBoundsX, -carDrawBoundsY, carDrawBoundsX,
				carDrawBoundsY);
		car.drawable.draw(canvas);
		car.drawable.setAlpha(0xFF);
		canvas.restore();
	}

	float[] mypoint = new float[4];
	Matrix mtrx = new Matrix();

	int boundh;
	int boundw;

	Path path = new Path();

	Vector2 vert0 = new Vector2();
	Vector2 vert = new Vector2();
	
	/**
	 * aux is set to this body's track-pixel position and drawSingleCar reads it, so the conversion
	 * must come first. During PARTENZA the player's car blinks: (elapsed / 250) % 2 shows it for
	 * 250 ms, hides it for the next 250. Bodies with user data are cast to DynObstacle and drawn
	 * by type.
	 */
	private void drawBody(Body body, Canvas canvas, int color) {

		P.getPos(body, aux);
		
		physicsToScreen(aux, aux);
		
		for (int i = 0; i < cars.length; i++) {
			if (body == cars[i].body) {
				Car carToDraw = cars[i];
				
				boolean drawThisCar= true;
				if(carToDraw==car&&fase==Fase.PARTENZA) {
					
					int sec= (int)(((currentTimeMillis-inizioFase)/250)%2);
					
					if((sec%2)==0)
						drawThisCar= true;
					else
						drawThisCar= false;
				}
				
				if(drawThisCar){
					drawSingleCar(canvas, carToDraw);
				}
			}
		}
		if (body.getUserData() != null) {
			float angle = body.getAngle();
			
			DynObstacle toDraw = (DynObstacle) body.getUserData();

			canvas.save();

			// Shadow first, shifted 3 dp down and right, then the obstacle image at its true
			// position using the half extents the type branch set.
			canvas.translate(aux.x+scale*3, aux.y+scale*3);
			canvas.rotate(angle * 180 / (float) Math.PI);
			
			
				// obstacle types: 1 wood box, 2 timber, 3 tyre
				if (toDraw.getType() == 1) {
					boundh= (int) ((6 * scale));
					boundw= (int) ((6 * scale));
					
					shadowWoodbox.setBounds(-boundw, -boundh,
							boundw, boundh);
					shadowWoodbox.draw(canvas);
				}
				else if (toDraw.getType() == 2) {
					boundh= (int) ((3 * scale));
					boundw= (int) ((17 * scale));
					
					shadowTimber.setBounds(-boundw, -boundh,
							boundw, boundh);
					shadowTimber.draw(canvas);
				}
				else if (toDraw.getType() == 3) {
					boundh= (int) ((7 * scale));
					boundw= (int) ((7 * scale));
					
					shadowTyre.setBounds(-boundw, -boundh,
							boundw, boundh);
					shadowTyre.draw(canvas);
				}
			
			

			canvas.restore();
			
			

			canvas.save();

			canvas.translate(aux.x, aux.y);
			canvas.rotate(angle * 180 / (float) Math.PI);
			
			toDraw.getImage().setBounds(-boundw,
					-boundh,
					boundw, boundh);
			toDraw.getImage().draw(canvas);
				
			
			canvas.restore();
		}
	}

	/**
	 * Relies on aux as left by drawBody; the shadow is offset 3 dp with the same rotation and the
	 * sprite drawn over it, the body angle converted from radians to the degrees Canvas.rotate
	 * takes.
	 */
	private void drawSingleCar(Canvas canvas, Car carToDraw) {
		float angle = carToDraw.body.getAngle();

		canvas.save();

		canvas.translate(aux.x+scale*3, aux.y+scale*3);
		canvas.rotate(angle * 180 / (float) Math.PI);
		
		
		
		shadow.setBounds(-carDrawBoundsX, -carDrawBoundsY,
				carDrawBoundsX, carDrawBoundsY);
		shadow.draw(canvas);

		

		
		
		canvas.restore();
		
		

		canvas.save();

		canvas.translate(aux.x, aux.y);
		canvas.rotate(angle * 180 / (float) Math.PI);

		

		carToDraw.drawable.setBounds(-carDrawBoundsX, -carDrawBoundsY,
				carDrawBoundsX, carDrawBoundsY);
		carToDraw.drawable.draw(canvas);
		

		

		canvas.restore();
	}

	Vector2 carPos = new Vector2();
	Vector2 aux = new Vector2();

	/**
	 * Skids only above 1.19 rad/s of angular velocity; below that the car's trail paths are
	 * cleared so the next skid starts a new stroke, and for the player the skid sound stops.
	 */
	private void drawTrail(Car car) {
		if (Math.abs(car.body.getAngularVelocity()) < 1.19f) {
			car.trailPathDX.reset();
			car.trailPathSX.reset();
			if(car==this.car)
				suoni.stopSkid();
		} else {
			// draw trail
			if(car==this.car)
				suoni.startSkid();
			P.getPos(car.body, aux);
			physicsToScreen(aux, aux);
			// Two points sit carDrawBoundsX / 2 either side and the same distance along y, then
			// are rotated with the body about its centre: a half-width of 12 gives ±6 px.
			if (terrain(aux.x, aux.y) == 1) {
				mtrx.postRotate((car.body.getAngle() * 180) / (float) Math.PI, aux.x,
						aux.y);
				
				mypoint[0] = aux.x + carDrawBoundsX/2;
				mypoint[1] = aux.y + carDrawBoundsX/2;
				mypoint[2] = aux.x - carDrawBoundsX/2;
				mypoint[3] = aux.y + carDrawBoundsX/2;

				mtrx.mapPoints(mypoint);
				// A new path starts with moveTo plus a lineTo to the same point.
				if (car.trailPathDX.isEmpty()) {
					car.trailPathDX.moveTo(mypoint[0], mypoint[1]);
					car.trailPathDX.lineTo(mypoint[0], mypoint[1]);
				} else {
					car.trailPathDX.lineTo(mypoint[0], mypoint[1]);
				}

				if (car.trailPathSX.isEmpty()) {
					car.trailPathSX.moveTo(mypoint[2], mypoint[3]);
					car.trailPathSX.lineTo(mypoint[2], mypoint[3]);
				} else {
					car.trailPathSX.lineTo(mypoint[2], mypoint[3]);
				}
				// Reset so the next call's postRotate starts from identity.
				mtrx.reset();
				// Each frame redraws the whole paths into the track bitmap, so marks stay after
				// the paths reset.
				trackCanvas.save();
				trackCanvas.drawPath(car.trailPathDX, trailPaint);
				trackCanvas.drawPath(car.trailPathSX, trailPaint);
				trackCanvas.restore();
			} else {
				car.trailPathDX.reset();
				car.trailPathSX.reset();
			}

		}
	}

	PolygonShape poly;

	private void drawShape(Canvas canvas, int color, Shape shape) {
		if (shape.getType() == Shape.Type.Polygon) {
			canvas.scale(10, 10);
			poly = (PolygonShape) shape;
			path.rewind();
			paintDebug.setStyle(Paint.Style.STROKE);
			paintDebug.setColor(color);
			poly.getVertex(0, vert0);
			path.moveTo(vert0.x * scale, vert0.y * scale);
			for (int i = 1; i < poly.getVertexCount(); i++) {
				poly.getVertex(i, vert);
				path.lineTo(vert.x * scale, vert.y * scale);
			}
			path.close();
			canvas.drawPath(path, paintDebug);
		}
	}
	
	private Array<Body> bodies = new Array<Body>();

	/**
	 * getBodies fills the reused array with every body in the world, each passed to drawBody.
	 */
	private void drawStuff(Canvas canvas) {
		myWorld.getBodies(bodies);
		for (Body body : bodies) {
			drawBody(body, canvas, Color.BLACK);
		}
	}


	/**
	 * Steering is all-or-nothing: a finger on the right half sets MAX_STEER_ANGLE, the left half
	 * its negative.
	 */
	@Override
	public void onTouch(MotionEvent ev) {
		int action= ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A tap more than 1 s into ARRIVO jumps the clock 10 s, so the next update sees w
				// > 10 and returns the result list.
				if(this.fase == Fase.ARRIVO ) {
					float w= (currentTimeMillis-inizioFase)/1000f;
					if ( w > 1.0f){
						currentTimeMillis+=10*1000;
					}
				}
				else {
					float x= ev.getX();
					float y= ev.getY();
					
					if(this.reverseRect.contains((int)x, (int)y))
						this.moveCar();
					else if(this.pauseRect.contains((int)x, (int)y)) {
						// Pause toggles only during GARA.
						if(this.fase == Fase.GARA)
							this.isPaused= !this.isPaused;
					}
					else {
					
					
						if (x > (surfaceWidth / 2))
							car.steeringAngle = Car.MAX_STEER_ANGLE;
						else
							car.steeringAngle = -Car.MAX_STEER_ANGLE;
					}
				}
				
				break;
			case MotionEvent.ACTION_UP:
				// The last finger up straightens the wheel.
				car.steeringAngle = 0;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
					if(this.fase == Fase.ARRIVO ) {
						float w= (currentTimeMillis-inizioFase)/1000f;
						if ( w > 1.0f){
							currentTimeMillis+=10*1000;
						}
							
					}
					else {
					
						// The secondary finger's index comes from the action bits.
						int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) 
								>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		
						final float x= ev.getX(index);
						final float y= ev.getY(index);
						
						if(this.reverseRect.contains((int)x, (int)y))
							this.moveCar();
						else if(this.pauseRect.contains((int)x, (int)y)) {
							if(this.fase == Fase.GARA)
								this.isPaused= !this.isPaused;
						}
						else {
							if (x > (surfaceWidth / 2))
								car.steeringAngle = Car.MAX_STEER_ANGLE;
							else
								car.steeringAngle = -Car.MAX_STEER_ANGLE;
						}
					}
				break;
			// When one of two fingers lifts, steering goes to the side opposite the lifted finger:
			// lifting a right-half finger leaves -MAX_STEER_ANGLE.
			case MotionEvent.ACTION_POINTER_UP:
				int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) 
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

				final float x= ev.getX(index);
				if (x > (surfaceWidth / 2))
					car.steeringAngle = -Car.MAX_STEER_ANGLE;
				else
					car.steeringAngle = Car.MAX_STEER_ANGLE;
				break;
		}
		
	}
	Rect reverseRect;
	
	Rect pauseRect;
	
	Vector2 newpos= new Vector2();
	Vector2 tmppos= new Vector2();
	
	/**
	 * Respawns only once a checkpoint has been passed: its centre in track pixels becomes a
	 * physics position, motion is zeroed and the heading comes from P.angleBetween toward the next
	 * checkpoint, set alongside previousCheckpoint in checkpoints.
	 */
	private void moveCar() {
		
		if(car.previousCheckpoint != null) {
			Toast toast=Toast.makeText(ctx, "Respawning....", Toast.LENGTH_SHORT);
			toast.show();
			
			screenToPhysics(car.previousCheckpoint.getCenter(), newpos);
			car.body.setLinearVelocity(new Vector2(0, 0));
			car.body.setAngularVelocity(0);
			car.body.setTransform(newpos, 
					P.angleBetween(car.previousCheckpoint.getCenter(), car.nextCheckpoint.getCenter())); 
		}
	}

	
	
	
	Vector2 pos= new Vector2();
	private Suoni suoni;
	
	/**
	 * Tests the car's track-pixel position against each checkpoint rectangle. Touching any one
	 * updates previous and next, with the checkpoint number used as the index of the next entry
	 * and numbers at or above the count wrapping to entry 0. Progress counts only for the next
	 * number in sequence, so skipping or reversing gains nothing.
	 */
	private void checkpoints(Car carToCheck) {
		
		
		P.getPos(carToCheck.body, pos);
		
		physicsToScreen(pos, pos);
		
		int checkpointsCount= pista.checkpointsMap.length;
		long now = currentTimeMillis;
		for (CheckpointBean item : pista.checkpointsMap) {
			if (item.getObstacleRect().contains((int)pos.x, (int)pos.y)) {
				
				
				
				int checkpointNumber= item.getNumber();
				
				carToCheck.previousCheckpoint= item;
				
				if(item.getNumber() >= checkpointsCount)
					carToCheck.nextCheckpoint= pista.checkpointsMap[0];
				else
					carToCheck.nextCheckpoint= pista.checkpointsMap[item.getNumber()];
				
				// Lap completion: with 5 checkpoints, lastCheckpoint 5 and touching number 1 adds
				// a lap; at giriDaFare laps the car is switched off and its finish time stored.
				if (carToCheck.lastCheckpoint == checkpointsCount
						&& checkpointNumber == 1) {

					
					
					carToCheck.lap++;
					carToCheck.lastCheckpoint = checkpointNumber;
					carToCheck.lastCheckpointTime = now;
					carToCheck.doLap(this.currentTimeMillis);
					if(carToCheck.lap == this.gameInfo.giriDaFare) {
						carToCheck.switchOff();
						
						carToCheck.finishTime= now;
						
					}
					
					if(carToCheck==this.car&&gameInfo.tipoGara == TipoGara.PRACTICE)
						pista.finishPlayerLap(carToCheck.lastLapTime);
					sortCars();
				} else if (checkpointNumber == carToCheck.lastCheckpoint + 1) {
					carToCheck.lastCheckpoint = checkpointNumber;
					carToCheck.lastCheckpointTime = now;
					// The lap timer starts at the first in-sequence checkpoint while startOfLap is
					// still 0.
					if (carToCheck.startOfLap == 0)
						carToCheck.startOfLap = now;
					sortCars();
				}
			}
		}
	}

	/**
	 * CarSorter decides the order; positions are 1-based.
	 */
	private void sortCars() {
		Arrays.sort(ordine, sorter);
		for (int i = 0; i < ordine.length; i++) {
			ordine[i].posizione = i + 1;
		}
	}

	@Override
	public void screenToPhysics(Vector2 src, Vector2 dst) {

		// Inverse of physicsToScreen: with a 2048 px wide track, pixel 1024 maps to physics 0.
		dst.x = (src.x * (PWorldBound * 2)) / trackWidth - PWorldBound;
		dst.y = (src.y * (PWorldBound * 2)) / trackHeight - PWorldBound;

	}
	
	@Override
	public void physicsToScreen(Vector2 src, Vector2 dst) {

		dst.x = ((src.x+ PWorldBound) * trackWidth) / (PWorldBound * 2);
		dst.y = ((src.y+ PWorldBound) * trackHeight) / (PWorldBound * 2);

	}

	
	/**
	 * Returns null each tick except the one ending the finish phase, which returns listaFinale.
	 * The countdown ends when w exceeds 3, on the 91st tick (91 × 33 = 3003 ms). The race ends
	 * when the player's lap count reaches giriDaFare, and physics keeps running in ARRIVO so
	 * opponents keep driving.
	 */
	@Override
	public String update() {
		if (!started) {
			started = true;
			anim.start();
			this.inizioFase= this.currentTimeMillis;
			raceStartTime = this.inizioFase;
			this.fase = Fase.PARTENZA;
		}
		if(!isPaused)
			this.currentTimeMillis += 33;
		
		float w= (currentTimeMillis-inizioFase)/1000f;
		
		switch (fase) {
		case PARTENZA:
			
			if(w>3){
				fase= Fase.GARA;
				this.inizioFase= this.currentTimeMillis;
			}

			break;
		case GARA:

			updateGara();
			
			if(this.car.lap == this.gameInfo.giriDaFare) {
				fase= Fase.ARRIVO;
				inizioFase= currentTimeMillis;
			}
			
			break;
		case ARRIVO:
			
			updateGara();
			if(w>10) {
				//return right now
				return listaFinale();
			}
			
			break;
		}
		
		return null;
	}

	/**
	 * Names in ranking order, separated by '#'.
	 */
	private String listaFinale() {
		String res="";
		
		
		for(int i=0; i<ordine.length; i++) {
			if(!res.equals(""))
				res+="#";
			res+=ordine[i].name;
		}
		
		return res;
	}
	
	private void updateGara() {
		

		if (!isPaused) {
			// Steps 0.055 s with 8 velocity and 3 position iterations.
			myWorld.step(WORLD_STEP, 8, 3);
			
			
			aux.set(car.body.getLinearVelocity());
			// Engine pitch is 1 + speed / 10, so 20 units/s gives 3.0.
			float speed= aux.len()/10.0f;
			
			suoni.setEngineRate(1+speed);
			
			for (int i = 0; i < cars.length; i++) {
				P.getPos(cars[i].body, aux);
				physicsToScreen(aux, aux);
				// Each car gets the terrain byte at its track-pixel position, then checkpoint
				// progress is checked.
				cars[i].update(this.terrain(aux.x, aux.y));
				checkpoints(cars[i]);
			}
			
			// The ghost is recorded in physics units, once per tick, from the player's first timed
			// checkpoint on.
			if (gameInfo.tipoGara == TipoGara.PRACTICE && car.startOfLap != 0)
			{
				
				
				P.getPos(car.body, aux);
				pista.ghostBuild.add(aux, car.body.getAngle());
			}
		}
	}
	
	
}
