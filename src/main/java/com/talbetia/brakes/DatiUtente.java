package com.talbetia.brakes;

import android.content.Context;

import com.talbetia.brakes.racing.descriptors.ChampionshipDescriptor;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Single shared record of the user's progress, serialized to the private file "datiUtente".
 */
public class DatiUtente implements Serializable {
	
	// Singleton
	private static DatiUtente instance = null;

	// Nome del file con i dati
	private static final String DATI_UTENTE = "datiUtente";
	
	// Array di dati utente
	public boolean[] pisteSbloccate; 
	public boolean[] campionatiCompletati;
	
	/**
	 * Array sizes follow TRACKS and CHAMPIONSHIPS only for a fresh instance. A loaded one keeps
	 * the lengths it was saved with.
	 */
	private DatiUtente() {	
		// Per estensibilità il numero di piste sbloccate e di campionati completati
		// si ricavano dal numero di piste e di campionati disponibili
		pisteSbloccate = new boolean[TrackDescriptor.TRACKS.length];
		campionatiCompletati = new boolean[ChampionshipDescriptor.CHAMPIONSHIPS.length];
		
		// TRACKS must not be empty, because index 0 is unlocked below.
		for(int i=0; i<pisteSbloccate.length; ++i)
			pisteSbloccate[i] = false;
			
		// Di default deve essere sbloccata la prima pista e nessun campionato deve essere completato
		pisteSbloccate[0] = true;
		
		for(int i=0; i<campionatiCompletati.length; ++i)
			campionatiCompletati[i] = false;
	}
	
	/**
	 * Synchronized so concurrent first calls load only once. Later calls return the cached
	 * instance and ignore ctx.
	 */
	public synchronized static DatiUtente get(Context ctx) {
		if(instance == null) 
			instance = DatiUtente.load(ctx);
			
		return instance;
	}

	// Carica i dati dal file DATI_UTENTE
	private static DatiUtente load(Context ctx) {
		DatiUtente d = null;
		FileInputStream is = null;
		try {
			is = ctx.openFileInput(DATI_UTENTE);
		}
		catch(FileNotFoundException fnfe) {
			// No file yet gives the defaults. Nothing is written until save is called.
			return new DatiUtente();
		}
		
		ObjectInputStream dis = null;
		try {
			dis = new ObjectInputStream(is);
			d = (DatiUtente) dis.readObject();
		} catch (Exception e) {
			// Any read or cast failure becomes an unchecked exception.
			throw new RuntimeException(e.getMessage(),e);
		} finally {
			if(dis != null) try { dis.close(); } catch(Exception ex) {}
			else try { is.close(); } catch(Exception ex) {}
		}
		return d;
	}
	
	// Salva i dati dell'utente sul file DATI_UTENTE
	public void save(Context ctx) {
		save(ctx,this);	
	}

	// Salva i dati dell'utente sul file DATI_UTENTE
	private static void save(Context ctx, DatiUtente d) {
		ObjectOutputStream dos = null;
		try {
			// Each save replaces the whole file.
			dos = new ObjectOutputStream(ctx.
				openFileOutput(DATI_UTENTE,
					android.content.Context.MODE_PRIVATE));
		
			dos.writeObject(d);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(),e);
		} finally {
			if(dos != null) try { dos.close(); } catch(Exception ex) {}
		}
	}
}
