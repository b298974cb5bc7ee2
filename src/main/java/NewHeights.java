/*
 * A Nokia-style J2ME game MIDlet in which a loading bar, title, menu, text pages, the game itself
 * and a game-over screen all share state held in this class's fields. Every 80 ms a timer task
 * calls either GameCanvas.scroll or Intro.scroll1, chosen by the screen code; these update the
 * shared arrays and then call repaint, and each paint method draws from the same arrays. Key
 * handlers mostly set flags such as fire or flag[] entries, which the next tick acts on. Startup
 * order matters: the constructor builds GameCanvas, which fills w and h; startApp then loads
 * images, reads their sizes and runs initpara, which needs both. The best score is kept as one
 * byte in a RecordStore.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet owns all game state; the nested canvases reach it through their owner field, and only
 * one canvas is current at a time, chosen through display.setCurrent.
 */
public class NewHeights extends MIDlet{
	Display display;
	Intro intro;
	GameCanvas gameCanvas;
	Gameover gameover;        
	FieldMover mover = new FieldMover(this);
        /**
         * Replaced in startApp because a cancelled Timer cannot schedule again; pauseApp and
         * destroyApp cancel it, which stops every tick.
         */
        Timer timer = new Timer();
        /**
         * Counts game-canvas paints and saturates at 2; scroll keeps running before the second
         * paint even while the canvas is not yet shown, and pauses the game once the canvas has
         * painted twice and is then hidden.
         */
        public int gamePaint;
        /**
         * Toggled by the right soft key and forced on by scroll when the game canvas is hidden;
         * while set, scroll, movebg and keys do nothing and unsran returns 0.
         */
        public boolean checkPause;        
		
    
    /**
     * Shared scratch space for every loadSound call below; field initializers run in textual
     * order, so it exists before the sound fields use it, and each tone is copied out, so later
     * loads do not overwrite earlier tones.
     */
    byte buffer [] = new byte[200];
    /**
     * Each Sound may be null if its resource fails to load, since loadSound swallows the
     * exception; game code wraps play and stop calls in try blocks.
     */
    Sound intros = loadSound(this, "/intro.ott", buffer);      
    Sound hit = loadSound(this, "/hit.ott", buffer);      
    Sound star = loadSound(this, "/star.ott", buffer);      
    Sound fall = loadSound(this, "/fall.ott", buffer);      
    Sound btl = loadSound(this, "/bottle.ott", buffer);      
    Sound over = loadSound(this, "/over.ott", buffer);      
    
        
    /**
     * fire is set to 1 by Intro keys and cleared by scroll1 once the selection is handled; add is
     * the menu offset, stepped between 0 and -20 in steps of 10 as the selection passes the fifth
     * item.
     */
    int add,selectx,selecty,selectno,up,down,right,left,fire,w,h,introcount,score,x,y,start,endp,x1,y1,k;
    int chr; 

    /**
     * screen codes as used below: 0 loading bar, 1 title, 2 menu, 3 to 6 text and score pages, 7
     * exit, 10 game, 15 game over; sound 0 means sounds play.
     */
    byte sound=0,screen,count,j,game,no,
         xy, gameend,fs,edir,dir ;
        
    /**
     * When true, Intro.scroll1 stops moving the text pages; key 0 flips it.
     */
    boolean kpr; 
		
    /**
     * Filled with the lengths of the three tmp strings by initpara; frmarr and scroll1 divide it
     * by chr to get a row count.
     */
    int len[] ={1,1,1,1,1,1};
    /**
     * Split into short lines by frmarr during initpara: entry 0 goes to game2play, 1 to how2play,
     * 2 to about.
     */
    public String tmp[] = {" A game to reach new heights. Collect stars, power drinks, and kill demons to make a new top score every time you play. ", " Use the arrow keys, 4 & 6 to move on the platform, and 2 to jump to the next platform. Press 5 to use your club to kill the demons. 200 points qualifies you for the next level. A Power Drink gets you bonus points. ", " Copyright \u00A9 AcmeGames Ltd. For any enquiries, send an email to games @acmegames. example Visit us at www.acmegames. example "};
    /**
     * Entries 0 and 3 are rewritten on every menu tick by scroll1 to match the game state and the
     * sound setting.
     */
    public String menu[] = {"Start2play", "Game2play", "How2play", "Sound (on)", "Top Score", "About", "Exit"};
    /**
     * Slot 0 is the page title; frmarr writes wrapped lines from slot 1 onward, so the array
     * length bounds how many lines one text may produce.
     */
    public String game2play[] ={"Game2play"," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "};
    public String how2play[] ={"How2play"," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "," "};
    public String about[] ={"About"," "," "," "," "," "," "," "," "," "," "," "," "," "," "};
    
    /***********        highscore ***************/
    static final String DBNAME = "Test";
    /**
     * Lets Gameover.paint write the high score at most once per game over even though paint runs
     * many times; the Gameover constructor sets it back to true.
     */
    public boolean highscorecheck           = true         ;
    public boolean highscoretext            = false       ;
    
     
    /**
     * Indexes match imgst; crtimg loads entries 0 to 30 except 2 and 28, so those imgst slots stay
     * null.
     */
    public String imgname[] = {"/intro.png", "/menutop.png", "/menubottom.png", "/gameover.png", "/bullet.png", "/bg.png", "/bottle.png", "/loading.png", "/boy1.png", "/boy2.png", "/boy3.png", "/hit1.png", "/hit2.png", "/drink1.png", "/drink2.png", "/jump1.png", "/jump2.png", "/evil1.png", "/evilhit.png", "/evilfly1.png", "/evilfly2.png", "/evilflyhit.png", "/plank.png", "/star.png", "/club.png", "/club1.png", "/face.png", "/starani.png", "/starani1.png", "/plank1.png", "/plank2.png"};
    public Image  imgst[] = new Image[32];
    /**
     * Each entry is a state switch that is 1 when on and -1 when off; initpara resets entries 0 to
     * 22 and turns on 17 and 19, so the first tick runs level setup.
     */
    int flag[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

      
      
    /**
     * Per platform column i: row 0 is x, row 1 is y, row 2 the pixels moved per tick, row 3 the
     * tick limit before turning back, row 4 the direction, 1 for rightward and -1 for leftward.
     */
    int plps[][] = { { 1, 1, 1, 1, }, { 1, 1, 1, 1, }, { 1, 1, 1, 1, }, { 1, 1, 1, 1, }, { 1, 1, 1, 1, }, };
    /**
     * Pools for platform values: row 1 gives the four starting y positions 33 pixels apart, and
     * the other rows are indexed with unsran(0,7), which yields 0 to 6.
     */
    int plpsl[][] = { { 3, 20, 30, 45, 70, 85, 55, 35, }, { -32, -5, 28, 61, }, { 1, 2, 3, 1, 2, 2, 2, 1, }, { 25, 50, 28, 37, 25, 30, 35, 45 } };
    /**
     * Row 0 holds image widths and row 1 image heights, filled by gethw with the same index as
     * imgst.
     */
    int st[][] = { { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };
    /**
     * Positions of four copies of background image 5 in a 2 by 2 grid; movebg moves them down and
     * wraps them.
     */
    int bgp[][] = { { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 } };
    /**
     * Counters: 0 to 3 count platform travel ticks, 4 to 8 are mvimg frame counters for slots 0 to
     * 4, 11 drives the fall spin, 12 is the demon respawn delay, 17 and 19 count demon contacts
     * and club hits, 20 to 22 time other effects.
     */
    int cntr[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0 };
    /**
     * The image index last chosen for each animation slot by mvimg or by paint.
     */
    int post[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Row 0 is x and row 1 is y for eight sprite slots: 0 the standing player, 1 and 2 walk and
     * club frames, 3 the demon, 4 the drink frames, 5 the jump, 6 the fall, 7 the effect shown
     * after losing a life.
     */
    int chps[][] = { { 40, 30, 60, 90, 20, 90, 90, 20 }, { 80, 30, 60, 90, 90, 20, 90, 80 } };
    /**
     * Rows are the star, the bottle and the club pickup; columns are x, y, a tick timer and the
     * timer limit at which the item appears.
     */
    int elmp[][] = { { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 1 } };
    /**
     * fstn is the platform the player stands on and tstn the one reached by the next jump; ch is
     * the vertical speed of a jump, ht the height a jump rises to, lf the lives, strct the points
     * gathered toward the next level.
     */
    int rantem,pkey,ch,fstn,tstn,ang,level,ht,myscore,strct,lf,yl,tempx,
               tmps,htb;

        Random random = new Random();
    
    Text txt;   
    Command cmBack;

    /**
     * Shows one of the text pages as a plain Form with a BACK command instead of a scrolling
     * canvas.
     */
    public static class Text extends Canvas implements CommandListener
    {   
        private final NewHeights owner;

        public void Game2play()
        {
            // The same screen codes as the menu: 3, 4 and 6 map to the three text pages.
            if(owner.screen==3) //game2play
            {
                Form frm=new Form(owner.game2play[0]);
                frm.append("Disco S Remix King is caught in a traffic jam enroute to the Immies. Help him get past the stupid fans by bashing them with his guitar, blowing kisses at gorgeous women, throwing CDs at Papparazis & doing the Gassius Clay on Daler Henna! Make him reach on time.");
                frm.addCommand(owner.cmBack);               
                owner.display.setCurrent(frm);
                frm.setCommandListener(this);    
            }
            else if(owner.screen==4)  //how2play
            {
                Form frm=new Form(owner.how2play[0]);     
                frm.addCommand(owner.cmBack); 
                frm.append("Up or 2 to jump. Right or 6 to move ahead. 5 to Thrash with Guitar. Down or 8 to do Gassius Clay. 7 to Blow Kisses. 9 to Throw CDs. Sorry you only have 5 Gassius Clays, so air them wisely.1 Gassius Clay or 5 guitar thrashes to get rid of Henna.");
                owner.display.setCurrent(frm);
                frm.setCommandListener(this);                    
            }
            else if(owner.screen==6)  //about
            {
                Form frm=new Form(owner.about[0]);     
                frm.addCommand(owner.cmBack);
                frm.append("Copyright \u00A9 AcmeGames Ltd. For any enquiries, send an email to support@acmegames.example. Visit us at www.acmegames.example");
                owner.display.setCurrent(frm);
                frm.setCommandListener(this);                        
            }                                        
         }
        public void paint(Graphics g)
        {
         
        }
        public Text(NewHeights owner1)
        {        
            this.owner = owner1;
        }        
        public void commandAction(Command command,Displayable d)
        { 
                // BACK returns to the menu screen and puts the Intro canvas back on the display.
                if(command==owner.cmBack)  
                {
                    owner.screen=2;                   
                    owner.display.setCurrent(owner.intro);  
            } 
        }         
    
    } 	
   
    /**
     * GameCanvas must be built here because its constructor fills w and h, which startApp's
     * initpara reads.
     */
    public NewHeights()
    {        
        intro=new  Intro(this);
        gameCanvas=new GameCanvas(this);
        txt=new Text(this);
        cmBack=new Command("BACK", Command.EXIT,1); 		
        display= Display.getDisplay(this);         
    }    

	public void PlayAgain()
	{}
  /*****************************************************************************/  
    public void End()
	{
		gameover= new Gameover(this);
		display.setCurrent(gameover);
	}
	
	//***************** Method Convert Hex String To Byte Array ******************//  
  /*****************************************************************************/  
	  
	public static byte[] hexToBytes(String s) 
	{
	    int key1,key2;  
		s=s.toUpperCase();
	    byte[] bytes = new byte[s.length() / 2];
	    int i = 0, size = s.length() / 2;
	    // i walks the string two characters at a time while size counts the bytes left, so
	    // bytes[i/2] fills the array in order.
	    for (; size > 0; size--) 
		{
	    	
	        if (s.charAt(i) >= '0' && s.charAt(i) <= '9') 
	        		key1 = (s.charAt(i) - '0');
	        	else
	        			key1 = ((s.charAt(i) - 'A')+10);
		if(s.charAt(i+1) >= '0' && s.charAt(i+1) <= '9'  )
	        		key2 = ((key1*16) + (s.charAt(i+1)-'0' ));
	        	else 
	        			key2 =   ((key1*16)+((s.charAt(i+1)-'A')+10));
	        bytes[i / 2] = (byte)key2  ;
	        i = i + 2;
	    }
	    return bytes;
	}	
  /*****************************************************************************/  
	//****************** Sound Method ********************//  
	
	public static Sound loadSound(MIDlet midlet, String filename,
            byte[] buffer) {
        Sound sound = null;
        try {
            InputStream is = midlet.getClass().getResourceAsStream(filename);
            DataInputStream dis = new DataInputStream(is);
            byte[] tone = new byte[dis.read(buffer)];
            System.arraycopy(buffer, 0, tone, 0, tone.length);

            sound = new Sound(tone, Sound.FORMAT_TONE);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sound;
    }
	  /*****************************************************************************/  

       /**************** Score Record ***********************/        
       public boolean HighScore(int score)
    {
        RecordStore recordStore     = null;
        byte[] data = new byte[1]    ;
        byte[] newData = null        ;

        try
        {

            recordStore = RecordStore.openRecordStore(DBNAME, true);
            try
            {
                // A missing record 1 throws InvalidRecordIDException, handled by setting a zero
                // score.
                data = recordStore.getRecord(1);
            }
            catch (InvalidRecordIDException err)
            {
                data[0] = 0;
            }
            recordStore.closeRecordStore();
            recordStore = null;
            RecordStore.deleteRecordStore(DBNAME);

            recordStore = RecordStore.openRecordStore(DBNAME, true);

            newData = new byte[1];
            newData[0] = (byte)score; // Set the new data
            recordStore.addRecord(newData, 0, newData.length);
            recordStore.closeRecordStore();
            recordStore = null;
            return true;
        }
        catch (RecordStoreException err)
        {
        }
        return true;
    }
    /**
     * Returns the stored score byte; creating the store on open means the first run gets an empty
     * store, and both the missing-record case and any store error give 0.
     */
    public byte HighScoreDisplayDB()
    {
        RecordStore recordStore         = null;
        byte[] data = new byte[1]       ;

        try
        {
            recordStore = RecordStore.openRecordStore(DBNAME, true);
            try
            {
                data = recordStore.getRecord(1);
                recordStore.closeRecordStore();
                recordStore = null;
                return data[0];
            }

            catch (InvalidRecordIDException err)    // for very first time
            {
                data = new byte[1]; data[0] = 0;
                recordStore.closeRecordStore();
                recordStore = null;
                return 0;
            }
        }

        catch (RecordStoreException err)
        {
            recordStore = null;
            return 0;
        }
    }
	
  /*****************************************************************************/  
    public void startApp()
    {		    	   	  
   	    	screen=0;
		count=0;
		up=0;
		down=0;
		fire=0;
		sound=0;
	   	selectx=0;
	   	selecty=15;
        selectno=1;  
        no=1;  
        // Images must be loaded before gethw reads their sizes and before initpara uses st.
        crtimg(0,30);			
		gethw(0,30);
        initpara(); 
		// A TimerTask can be scheduled only once, so each start makes a fresh mover rather than
		// reusing the field.
		FieldMover mover = new FieldMover(this);
		timer.cancel();
		timer = new Timer();
		// One tick every 80 ms, starting at once; each tick drives both logic and repaint.
		timer.schedule(mover, 0, 80);		   
        display.setCurrent(intro); 
    }
    
    public void pauseApp()
    {
		timer.cancel();
    }
    
    public void destroyApp(boolean u)
    {
		timer.cancel();
    }

    /**
     * Loads imgname[b] into imgst[b] for the inclusive range, skipping 2 and 28; a failed load
     * prints the error and leaves the slot null.
     */
    public void crtimg(int isize,int llimit)   {
        for(int b=isize;b<=llimit;b++)        {
			if(!(b==2 || b==28))
            {            try       {        imgst[b] = Image.createImage(imgname[b]);            }            catch(Exception e)	  {e.printStackTrace();			}        }        }    }

	/**
	 * Needs crtimg to have loaded the same range, since an image left null would make getWidth
	 * throw here.
	 */
	public void gethw(int isize,int llimit){	   for(int m=isize;m<=llimit;m++)	
	   {
		   if(!(m==2 || m==28))
		   {	st[0][m]= imgst[m].getWidth();	      st[1][m]= imgst[m].getHeight();
		   }	   }	}	
    /**
     * Restores a fresh game and text layout; it reads w, h and st, so it must run after the
     * GameCanvas constructor and gethw.
     */
    public void initpara()
    {
        x=20;
        y=16;
        start=15;
        endp=40;
        x1=5;
        // The scroll text starts 30 pixels above the bottom and moves up one pixel per tick.
        y1=h-30;
        fs=10;
        chr=16;
        // This local y shadows the field y, which keeps the value 16 set above.
        for(int y=0;y<=2;y++)
        {
            len[y] = tmp[y].length();
            frmarr(tmp[y],y,chr);
        }
        // Background tiles sit at x -w/2 and w/2 and at y h/2-8 and -h/2+8; for h = 128 the rows
        // are at 56 and -56.
        bgp[0][0]=-w/2;
        bgp[1][0]=-w/2;
        bgp[2][0]=w/2;
        bgp[3][0]=w/2;
        bgp[0][1]=h/2-8;
        bgp[1][1]=-h/2+8;
        bgp[2][1]=h/2-8;
        bgp[3][1]=-h/2+8;
        for(int i=0;i<=22;i++)
            flag[i]=-1;
        flag[19]=1;
        flag[17]=1;
        plps[4][0]=1;
        plps[4][1]=1;
        plps[4][2]=1;
        plps[4][3]=1;
        // Platform y values come in order from plpsl[1], so index 3 is lowest at 61 and each lower
        // index sits 33 pixels higher.
        for(int i=0;i<=3;i++)
        {
            plps[1][i] = plpsl[1][i];
            plps[0][i] =plpsl[0][unsran(0,7)];
            plps[2][i] =plpsl[2][unsran(0,7)];
            plps[3][i] =plpsl[3][unsran(0,7)];
        }
        for(int i=0;i<=20;i++)
        {
            cntr[i]=0;
        }
        // cntr[12] and [13] set the first demon respawn delay to 60 ticks.
        cntr[11]=1;
        cntr[13]=60;
        cntr[12]=60;
        cntr[20]=4;
        // The star first appears after 30 ticks and the bottle after 100.
        elmp[0][3]=30;
        elmp[1][3]=100;
        elmp[0][2]=0;
        elmp[1][2]=0;
        elmp[2][2]=0;
        elmp[2][3]=0;
        // unsran(0,3) gives 0 to 2, the platform that carries the bottle.
        tempx=unsran(0,3);
        elmp[0][0]=30;
        elmp[0][1]=50;
        elmp[1][0]=plps[0][tempx]+5;
        elmp[1][1]=plps[1][tempx]-st[1][6] +3;
        elmp[2][0]=plps[0][2]+5;
        elmp[2][1]=plps[1][2]-st[1][6] +3;
        // The player starts on the lowest platform 3 and the first jump targets platform 2.
        fstn=3;
        tstn=2;
        for(int i=0;i<=8;i++){post[i]=0;}
        edir=0;
        ht=-15;
        lf=5;
        level=1;
        strct=0;
        ch=5;
        myscore=0;
        yl=0;
        // Every sprite slot starts at the same spot above the starting platform; slot 7 then gets
        // its own fixed y of 45.
        for(int u=0;u<=7;u++)
        {
            chps[0][u]=plps[0][fstn]+5;
            chps[1][u]=plps[1][fstn]-st[0][22];
        }
        chps[1][7]=45;
        chps[0][7] =plps[0][fstn]+5;
    }

	/**
	 * Only mode 4 is handled: all four background tiles, every platform and the items move down by
	 * eno pixels; scroll calls it with eno 3 and bgpend equal to the background height minus 8
	 * while flag 7 is on.
	 */
	public void movebg(int bgpx,int bgpend,int eno)
	{
		if(!checkPause)
		{
			switch(bgpx)
			{
				case 4:  //scroll
					for(int i=0;i<=3;i++){bgp[i][1] += eno;}
					// A tile that passes bgpend is put one step above its column partner, which
					// keeps the grid unbroken; the partner in the other column is moved with it so
					// the two columns stay level.
					if(bgp[0][1]>=bgpend){bgp[0][1]=bgp[1][1]-bgpend;bgp[2][1]=bgp[3][1]-bgpend;}
					if(bgp[1][1]>=bgpend){bgp[1][1]=bgp[0][1]-bgpend;bgp[3][1]=bgp[2][1]-bgpend;}
					if(bgp[2][1]>=bgpend){bgp[2][1]=bgp[3][1]-bgpend;bgp[0][1]=bgp[1][1]-bgpend;}
					if(bgp[3][1]>=bgpend){bgp[3][1]=bgp[2][1]-bgpend;bgp[1][1]=bgp[0][1]-bgpend;}
					for(int j=0;j<=3;j++)
					{
						plps[1][j]+=eno;
						// A platform that leaves the bottom is reused at y -61 above the screen
						// with new random x, step and limit.
						if( plps[1][j]>h)
						{
							plps[1][j]=-61;
							plps[0][j]=plpsl[0][unsran(0,7)];
							plps[2][j]=plpsl[2][unsran(0,7)];
							plps[3][j]=plpsl[3][unsran(0,7)];
						}
						// Once the platform under the player comes within 7 pixels of the bottom,
						// flag 7 is cleared and the scroll stops.
						if(plps[1][fstn]>=h-7)
						{
							flag[7]=-1;
							flag[2]=-1;
						}
					}
					// Resets the jump speed and puts the standing player back on top of the
					// current platform after the shift.
					ch=5;
					chps[0][0]=plps[0][fstn]+5; chps[1][0]=plps[1][fstn]-st[1][8] +1;
					elmp[2][0]=plps[0][tstn];	elmp[1][0]=plps[0][tempx];	elmp[0][1]+=eno; elmp[1][1]+=eno; elmp[2][1]+=eno;
					break;
			}
		}
	}

    /**
     * Returns abs(nextInt() % maxe), from 0 to maxe-1; when that is at most mine and mine is above
     * 0 it becomes mine plus unsran(0,(maxe-mine)/2), so unsran(20,60) gives 20 to 59, with 20 to
     * 39 more likely; maxe must be positive because % by 0 throws.
     */
    public int unsran(int mine,int maxe)
    {
          if(!checkPause)
          {
    int randno;
	randno = Math.abs( random.nextInt() % maxe );
	if( randno <= mine && mine > 0)
	randno = mine + unsran( 0, (maxe - mine)/2 );
    rantem=randno;
    return randno; }         return 0;
    }

    /**
     * Frame animation: counter cntr[no+4] runs from 0 to cmax*rno-1 and the frame is imgid +
     * counter/rno, so cmax=3, rno=3, imgid=8 shows 8,8,8,9,9,9,10,10,10; slot 4 clears flag 15
     * when it wraps, so the drink animation plays once; dir1 other than 1 mirrors the image.
     */
    public void mvimg(DirectGraphics g1,Graphics g,int cmax,int rno,int no,int imgid,byte dir1)	 {        if(cntr[(no+4)]==cmax*rno)        {            cntr[(no+4)]=0;			if(no==4)				flag[15]=-1;        }        post[no]=imgid+cntr[(no+4)]/rno;        cntr[(no+4)]++;               if(dir1==1)	 g.drawImage(imgst[post[no]], chps[0][no], chps[1][no],20);	    else	 g1.drawImage(imgst[post[no]], chps[0][no], chps[1][no],20,g1.FLIP_HORIZONTAL);}
    
    
    /**
     * Word-wraps ss into lines of at most maxl+1 characters, writing them from slot 1 of the array
     * chosen by no; when the rest fits it is written whole and the method returns, and the loop
     * runs len/maxl + 4 times at most.
     */
    public void frmarr(String ss,int no,int maxl)
    {
          
        String tm1=""; 
        if(k<=0)k=maxl;
        		
		int cstt=len[no]; //total length
		cstt=cstt/maxl;      //rows 		       		
		for(int i=1;i<=(cstt+4);i++)
		{
			if(ss.length()<=maxl +1)
			{
				switch(no)
				{
					case 0 : game2play[i]=ss;return;
					case 1 : how2play[i]=ss;return;
					case 2 : about[i]=ss;return;
				}
			}
			// Scans back from position maxl to the last space; the line keeps that space and the
			// remainder starts at it, so with chr 16 each line holds up to 17 characters.
			k=maxl;
			tm1=ss;
			ss=tm1.substring(0, maxl+1);
			// cut the line at the last space that fits
			while(!(ss.charAt(k)==' '))
			{
				k--;
				if(k<0){k=i*maxl;
					break;
				}
			}
			tm1=tm1.substring(k, tm1.length());
			switch(no)
			{
				case 0 :
					game2play[i]=ss.substring(0,k+1);
					break;
				case 1 :
					how2play[i]=ss.substring(0,k+1);
					break;
				case 2 :
					about[i]=ss.substring(0,k+1);
					break;
			}
			ss=tm1;
		}
     }
     
    /**
     * The play-field canvas, full screen because it extends the Nokia FullCanvas, so getWidth and
     * getHeight give the whole display.
     */
    public static class GameCanvas extends FullCanvas
    {
       private final NewHeights owner;
        public GameCanvas(NewHeights owner1)
        {
            this.owner = owner1;
            owner1.highscorecheck            = true;
            owner1.highscoretext             = false;
            owner1.w = this.getWidth();
            owner1.h = this.getHeight();

        }      

	/**
	 * Draws back to front: background tiles, platforms, player animations, pickups, demon and
	 * effects, then the top bar, with score and lives, and the level banner over everything.
	 */
	public void paint(Graphics g)
        {
            if(!owner.checkPause)
            {
                owner.game=1;
                DirectGraphics g1 = DirectUtils.getDirectGraphics(g);
                g.drawImage(owner.imgst[5], owner.bgp[0][0], owner.bgp[0][1],20);
                g.drawImage(owner.imgst[5], owner.bgp[1][0], owner.bgp[1][1],20);
                g.drawImage(owner.imgst[5], owner.bgp[2][0], owner.bgp[2][1],20);
                g.drawImage(owner.imgst[5], owner.bgp[3][0], owner.bgp[3][1],20);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                for(int i=0;i<=3;i++){g.drawImage(owner.imgst[22], owner.plps[0][i], owner.plps[1][i],20);}
                // Walking in either direction animates slot 0 through images 8 to 10, changing
                // frame every 3 ticks.
                if(owner.flag[1]==1)
                {
                    owner.mvimg(g1,g,3,3,0,8,owner.dir);
                }
                if(owner.flag[0]==1)
                {
                    owner.mvimg(g1,g,3,3,0,8,owner.dir);
                }
                // The jump take-off uses images 15 and 16, 10 ticks each.
                if(owner.flag[4]==1)
                {
                    owner.mvimg(g1,g,2,10,0,15,owner.dir);
                }
                // The plain standing image is drawn only when no walking, jumping, falling,
                // swinging, drink or respawn animation is already showing the player.
                if(!(owner.flag[0]==1 || owner.flag[1]==1 ||
                     owner.flag[4]==1 || owner.flag[5]==1 ||
                     owner.flag[10]==1 || owner.flag[14]==1 || owner.flag[15]==1 || owner.flag[21]==1 ))
                {
                    if(owner.dir==1)
                    {
                        g.drawImage(owner.imgst[8], owner.chps[0][0], owner.chps[1][0],20);
                    }
                    else
                    {
                        g1.drawImage(owner.imgst[8], owner.chps[0][0], owner.chps[1][0],20,g1.FLIP_HORIZONTAL);
                    }
                }
                if(!(owner.flag[4]==1))
                    if(owner.flag[5]==1)
                    {
                        if(owner.dir==1)
                        {
                            g.drawImage(owner.imgst[16], owner.chps[0][5], owner.chps[1][5],20);
                        }
                        else
                        {
                            g1.drawImage(owner.imgst[16], owner.chps[0][5], owner.chps[1][5],20,g1.FLIP_HORIZONTAL);
                        }
                    }
                if(owner.flag[8]==1)
                {
                    g.drawImage(owner.imgst[23], owner.elmp[0][0], owner.elmp[0][1],20);
                }
                if(owner.flag[9]==1)
                {
                    g.drawImage(owner.imgst[6], owner.elmp[1][0], owner.elmp[1][1],20);
                }
                if(owner.flag[10]==1)
                {
                    // ang cycles through 0, 90, 180 and 270, which DirectGraphics takes as
                    // rotation values, so the falling player spins a quarter turn per tick.
                    g1.drawImage(owner.imgst[8], owner.chps[0][6], owner.chps[1][6],20,owner.ang);
                }
                // The club pickup shows only from level 2 and only until flag 13 marks it taken.
                if(owner.flag[12]==1 && owner.flag[13]!=1)
                    if(owner.level>=2)
                    {
                        g.drawImage(owner.imgst[24], owner.elmp[2][0], owner.elmp[2][1],20);
                    }
                if(owner.flag[14]==1)
                {
                    // Club swing frames 11 and 12 at slot 2; the demon uses frames 19 to 21 at
                    // slot 3 facing edir.
                    owner.mvimg(g1,g,2,3,2,11,owner.dir);
                }
                if(owner.flag[11]==1)
                {
                    owner.mvimg(g1,g,3,3,3,19,owner.edir);
                }
                if(owner.flag[15]==1)
                {
                    owner.mvimg(g1,g,2,3,4,13,owner.dir);
                }
                // While flag 21 is on, image 27 is drawn at the randomly jittered slot 7 position.
                if(owner.flag[21]==1)
                {
                    if(owner.cntr[21]==6)
                        owner.cntr[21]=0;
                    owner.post[7] = 27+owner.cntr[21]/3;
                    owner.cntr[21]++;
                    g.drawImage(owner.imgst[27], owner.chps[0][7], owner.chps[1][7],20);
                }
                // Alternates images 29 and 30 every 3 paints over the target platform.
                if(owner.flag[22]==1)
                {
                    if(owner.cntr[22]==6)
                        owner.cntr[22]=0;
                    owner.post[8] = 29+owner.cntr[22]/3;
                    owner.cntr[22]++;
                    g.drawImage(owner.imgst[owner.post[8]], owner.plps[0][owner.tstn], owner.plps[1][owner.tstn],20);
                }
                g.setColor(9,96,163);
                g.fillRect(0,0,owner.w,12);
                g.setColor(255, 255, 255);
                // myscore is shown times 10, so one star shows as 10 points.
                g.drawString("Score: " +(owner.myscore*10),2,0,g.LEFT | g.TOP);
                g.drawString("" +owner.lf,owner.w-15,0,g.LEFT | g.TOP);
                g.drawImage(owner.imgst[26], (owner.w-30), 0,20);
                // Club icon in the bottom-left corner once the club is held.
                if(owner.flag[13]==1)
                {
                    g.drawImage(owner.imgst[25], 2, owner.h-owner.st[1][25],20);
                }
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                // The level banner moves down 4 pixels per paint until y reaches 60, then flag 20
                // is cleared; 15 paints in all.
                if(owner.flag[20]==1)
                {
                    if(owner.yl<60)
                    {
                        owner.yl+=4;
                        g.drawString("LEVEL: "+owner.level,owner.w/2,owner.yl,g.TOP|g.HCENTER);
                    }
                    else
                    {
                        owner.yl=0;
                        owner.flag[20]=-1;
                    }
                }
                // Counts paints up to 2; scroll checks this to tell a canvas not yet shown from
                // one that was hidden later.
                owner.gamePaint += 1;
                if (owner.gamePaint >= 2)
                    owner.gamePaint = 2;
            }
            else
            {
                // While paused only a black band with PAUSED is drawn.
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0, 0, 0);
                g.fillRect(0, (owner.h/2)-5, owner.w, 10);
                g.setColor(255, 255, 255);
                g.drawString("PAUSED", owner.w / 2, (owner.h/2)-5, g.TOP|g.HCENTER);
            }
        }

	public void keyPressed(int keyCode)
	{
		int gameAction = getGameAction(keyCode);
		switch (gameAction)
		{
			case Canvas.UP:
				if(!owner.checkPause)
				{
					// A jump may start only when the player is not already jumping, landing,
					// respawning or in the drink animation; scroll turns flag 4 into a full jump
					// on the next tick.
					if(!(owner.flag[5]==1 || owner.flag[2]==1 || owner.flag[21]==1 || owner.flag[15]==1))
					{
						owner.flag[4]=1;
						if(owner.flag[4]==1)
						{
							owner.flag[5]=1;
						}
					}
				}
				break;
			case Canvas.LEFT:
				if(!owner.checkPause)
				{
					if(!(owner.flag[5]==1 || owner.flag[21]==1 || owner.flag[2]==1 || owner.flag[15]==1))
					{
						// Walking lasts only while the key is held, because keyReleased clears the
						// flag again.
						owner.dir=0;
						owner.flag[1] = 1;
					}
				}
				break;
			case Canvas.RIGHT:
				if(!owner.checkPause)
				{
					if(!(owner.flag[5]==1 || owner.flag[21]==1 || owner.flag[2]==1 || owner.flag[15]==1))
					{
						owner.dir=1;
						owner.flag[0] = 1;
					}
				}
				break;
			case Canvas.DOWN:
				break;
			case Canvas.FIRE:
				if(!owner.checkPause)
				{
					// Swinging needs the club, flag 13, which level 2 setup grants.
					if(!(owner.flag[5]==1 || owner.flag[21]==1 || owner.flag[2]==1) && owner.flag[13]==1)
					{
						owner.flag[14]=1;
					}
				}
				break;
			default:
				// left soft key: back to the menu
				if(keyCode==-6 && !owner.checkPause)
				{
					// Leaving for the menu keeps the game state; screen 2 sends ticks to
					// Intro.scroll1 and gamePaint restarts its count for the next visit.
					owner.gamePaint=0;
					owner.screen=2;
					owner.no=1;
					owner.display.setCurrent(owner.intro);
				}
				// right soft key: pause on/off
				if(keyCode==-7)
				{
					owner.checkPause = !owner.checkPause;
					repaint();
				}
				// key 0: next level
				if(keyCode==Canvas.KEY_NUM0)
				{
					owner.level+=1;
				}
				break;
		}
	}

         public void keyReleased(int keyCode)
         {
		int gameAction = getGameAction(keyCode);
		switch (gameAction)
		{
			case Canvas.UP:
				break;
			case Canvas.LEFT:
				if(!owner.checkPause)
				{
					owner.flag[1]=-1;
				}
				break;
			case Canvas.RIGHT:
				if(!owner.checkPause)
				{
					owner.flag[0]=-1;
				}
				break;
			case Canvas.DOWN:
				if(!owner.checkPause)
				{
					owner.flag[3]=-1;
				}
				break;
			case Canvas.FIRE:
				if(!owner.checkPause)
				{
					owner.flag[14]=-1;
				}
				break;
		}
	}

        /**
         * One game tick, in this order: level setup, level-up, platform motion carrying the
         * player, walking, jump physics, landing, star, bottle, demon, screen scroll, item timers,
         * edge falls, the fall spin, the respawn effect, the score cap and the lives check.
         */
        public void scroll()
        {
		if (!owner.checkPause && (owner.gameCanvas.isShown() || (owner.gamePaint != 2)))
		{
			// Level setup runs once per level change; at level 2 it grants the club by setting
			// flag 13, which also turns on the demon logic, and places the club item on the target
			// platform.
			if(owner.flag[19]==1)
			{
				switch(owner.level)
				{
					case 1:
						owner.flag[19]=-1;
						break;
					case 2:
						owner.flag[19]=-1;
						owner.flag[13]=1;
						owner.elmp[2][0]=owner.plps[0][owner.tstn];
						owner.elmp[2][1]=owner.plps[1][owner.tstn]-owner.st[1][24];
						break;
					case 3:
						owner.flag[19]=-1;
						break;
					default :
						owner.flag[19]=-1;
						break;
				}
			}
			// Every 20 strct points raise the level: a star adds 1, a bottle 5 and a demon kill 2.
			if(owner.strct>=20)
			{
				owner.level+=1;
				owner.flag[19]=1;
				owner.flag[20]=1;
				owner.strct=0;
			}
			// A rightward platform moves plps[2][i] per tick while cntr[i] is at most plps[3][i];
			// with step 2 and limit 25 it moves 26 ticks, 52 pixels, before turning.
			for(int i = 0; i<=3;i++)
			{
				owner.elmp[1][1]=owner.plps[1][owner.tempx]-owner.st[1][6] ;
				if( owner.plps[4][i]==1 && owner.cntr[i]<=owner.plps[3][i] )
				{
					owner.cntr[i]++;
					owner.plps[0][i] += owner.plps[2][i];
					// The standing player rides the current platform, and slots 1, 2, 4 and 7 are
					// kept with the player, unless a jump or fall is under way.
					if(i==owner.fstn && (owner.flag[10]!=1 ))
					{
						if(!(owner.flag[5]==1))
						{
							owner.chps[0][0]+=owner.plps[2][owner.fstn];
							owner.chps[1][7] = 45;
							owner.chps[0][7] = owner.chps[0][0] + 5;
							owner.chps[1][0] = owner.plps[1][owner.fstn] - owner.st[1][8] + 1;
							owner.chps[0][1] = owner.plps[0][owner.fstn];
							owner.chps[1][1] = owner.plps[1][owner.fstn] - owner.st[1][8];
							owner.chps[0][2] = owner.chps[0][0];
							owner.chps[1][2] = owner.chps[1][0];
							owner.chps[0][4] = owner.chps[0][0];
							owner.chps[1][4] = owner.chps[1][0] + 4;
							owner.chps[1][3] = 40;
						}
					}
					// Touching the right edge turns the platform left for a new random number of
					// ticks counted down in cntr[i].
					if( owner.plps[0][i]+owner.st[0][22]>=owner.w )
					{
						owner.plps[4][i]=-1;
						owner.cntr[i]=owner.plpsl[3][ owner.unsran(0,7)];
					}
					if(i==owner.tempx)
					{
						owner.elmp[1][0]=owner.plps[0][owner.tempx]+owner.st[0][22]/2;
					}
					if(owner.flag[12]==1)
					{
						owner.elmp[2][0]=owner.plps[0][owner.tstn]+10;
					}
				}
				else
				{
					if(owner.plps[0][i]<=0)
					{
						owner.plps[4][i]=1;
						owner.cntr[i]=0;
					}
					// Leftward platforms count cntr[i] down to 0, then turn right again.
					owner.plps[4][i]=-1;
					owner.cntr[i]--;
					owner.plps[0][i] -= owner.plps[2][i];
					if(i==owner.fstn && (owner.flag[10]!=1 ))
					{
						if(!(owner.flag[5]==1))
						{
							owner.chps[0][0]-=owner.plps[2][owner.fstn];
							owner.chps[1][7] = 45;
							owner.chps[0][7] = owner.chps[0][0] + 5;
							owner.chps[1][0] = owner.plps[1][owner.fstn] - owner.st[1][8] + 1;
							owner.chps[0][1] = owner.plps[0][owner.fstn];
							owner.chps[1][1] = owner.plps[1][owner.fstn] - owner.st[1][8];
							owner.chps[0][2] = owner.chps[0][0];
							owner.chps[1][2] = owner.chps[1][0];
							owner.chps[0][4] = owner.chps[0][0];
							owner.chps[1][4] = owner.chps[1][0] + 4;
							owner.chps[1][3] = 40;
						}
					}
					if(owner.cntr[i]<=0)
					{
						owner.cntr[i]=0;
						owner.plps[4][i]=1;
					}
					if(i==owner.tempx)
					{
						owner.elmp[1][0]=owner.plps[0][owner.tempx]+owner.st[0][22]/2;
					}
					if(owner.flag[12]==1)
					{
						owner.elmp[2][0]=owner.plps[0][owner.tstn]+10;
					}
				}
			}
			// Walking moves the player 2 pixels per tick.
			if(owner.flag[1]==1)
			{
				owner.chps[0][0]-=2;
			}
			if(owner.flag[0]==1)
			{
				owner.chps[0][0]+=2;
			}
			// A take-off stops walking, copies the player position into jump slot 5 and starts the
			// rising phase, flag 6.
			if(owner.flag[4]==1)
			{
				owner.flag[0]=-1;
				owner.flag[1]=-1;
				owner.flag[5]=1;
				owner.flag[6]=1;
				owner.chps[0][5]=owner.chps[0][0];
				owner.chps[1][5]= owner.chps[1][0];
				owner.tmps=owner.chps[1][5];
			}
			if(owner.flag[5]==1)
			{
				owner.flag[4]=-1;
				// Rising goes up ch pixels per tick, 5, until y reaches ht, -15; from y 50 that
				// takes 13 ticks.
				if( owner.flag[6]==1 && owner.chps[1][5]>=owner.ht )
				{
					owner.chps[1][5]-=owner.ch;
					if( (owner.chps[1][5]<=owner.ht) )
					{
						owner.flag[6]=-1;
						owner.ht=-15;
					}
				}
				else
				{
					// Falling speeds up by 1 pixel per tick each tick, 6, 7, 8 and so on, until
					// landing or reaching y 100.
					if( owner.chps[1][5]<=100)
					{
						owner.ch++;
						owner.chps[1][5] +=owner.ch;
						owner.flag[22]=-1;
						owner.ht=-15;
					}
					else if( owner.chps[1][5]>=100)
					{
						try
						{
							owner.hit.stop();
							owner.fall.stop();
							owner.btl.stop();
							owner.star.stop();
							if(owner.sound==0) owner.fall.play(1);
						}
						catch(Exception os)
						{}
						owner.flag[22]=-1;
						owner.flag[5]=-1;
						owner.flag[4]=-1;
						owner.flag[7]=-1;
						owner.flag[10]=-1;
						owner.flag[21]=1;
						owner.chps[0][0]=owner.plps[0][owner.fstn]+5;
						owner.chps[1][0]=owner.plps[1][owner.fstn];
						for(int ih=1;ih<=6;ih++)
						{
							owner.chps[0][ih]=owner.chps[0][0];
							owner.chps[1][ih]=owner.chps[1][0];
						}
						owner.ch=5;
						owner.ht=-15;
						owner.lf--;
					}
				}
			}
			// A landing is tested only while descending: the player's center x must lie over the
			// target platform and the feet must be below its top.
			if(owner.flag[5]==1 && owner.flag[7]!=1 && owner.flag[6]!=1)
			{
				if(	(owner.chps[0][5]+owner.st[0][8]/2   >owner.plps[0][owner.tstn]) &&
				    (owner.chps[0][5]+owner.st[0][8]/2  <=owner.plps[0][owner.tstn]+owner.st[0][22]) &&
				    (owner.chps[1][5]+owner.st[1][8]    >owner.plps[1][owner.tstn])	        )
				{
					// Landing makes the target the current platform and targets the next index
					// down, wrapping 0 to 3, which is the next platform up in the order set by
					// plpsl[1]; flag 7 then scrolls the screen.
					owner.fstn=owner.tstn;
					owner.tstn=owner.tstn-1;
					if(owner.tstn<0)
						owner.tstn=3;
					owner.ch=5;
					owner.flag[7]=1;
					owner.flag[5]=-1;
				}
			}
			//star
			if(owner.flag[8]==1)
			{
				// The player box is tested with Menu.chkpt against each of the four corners of the
				// star image, and any hit counts.
				if(Menu.chkpt(owner.st[0][8]/2,owner.st[1][8],owner.chps[0][0]+10,owner.chps[1][0],owner.elmp[0][0],owner.elmp[0][1])
				   ||Menu.chkpt(owner.st[0][8]/2,owner.st[1][8],owner.chps[0][0]+10,owner.chps[1][0],(owner.elmp[0][0]+owner.st[0][23]),owner.elmp[0][1])
				   ||Menu.chkpt(owner.st[0][8]/2,owner.st[1][8],owner.chps[0][0]+10,owner.chps[1][0],owner.elmp[0][0],(owner.elmp[0][1]+owner.st[1][23]))
				   ||Menu.chkpt(owner.st[0][8]/2,owner.st[1][8],owner.chps[0][0]+10,owner.chps[1][0],(owner.elmp[0][0]+owner.st[0][23]),(owner.elmp[0][1]+owner.st[1][23]))
				  )
				{
					try
					{
						owner.hit.stop();
						owner.fall.stop();
						owner.btl.stop();
						owner.star.stop();
						if(owner.sound==0) owner.star.play(1);
					}
					catch(Exception os)
					{}
					// A star gives 1 score point, 10 on screen, and 1 level point.
					owner.myscore++;
					owner.flag[8]=-1;
					owner.strct+=1;
					owner.elmp[0][3]=owner.unsran(20,60);
				}
			}
			//bottle
			if(owner.flag[9]==1 &&owner.flag[5]!=1 &&owner.flag[4]!=1 &&owner.flag[22]!=1 &&owner.flag[15]!=1)
			{
				if(Menu.chkpt(owner.st[0][8]/2,owner.st[1][8]-10,owner.chps[0][0]+10,owner.chps[1][0]+10,owner.elmp[1][0],owner.elmp[1][1])
				   ||Menu.chkpt(owner.st[0][8]/2,owner.st[1][8]-20,owner.chps[0][0]+10,owner.chps[1][0]+20,owner.elmp[1][0]+owner.st[0][6],owner.elmp[1][1])
				   ||Menu.chkpt(owner.st[0][8]/2,owner.st[1][8]-20,owner.chps[0][0]+10,owner.chps[1][0]+20,owner.elmp[1][0],owner.elmp[1][1]+owner.st[1][6])
				   ||Menu.chkpt(owner.st[0][8]/2,owner.st[1][8]-20,owner.chps[0][0]+10,owner.chps[1][0]+20,owner.elmp[1][0]+owner.st[0][6],owner.elmp[1][1]+owner.st[1][6])
				  )
				{
					try
					{
						owner.hit.stop();
						owner.fall.stop();
						owner.btl.stop();
						owner.star.stop();
						if(owner.sound==0) owner.btl.play(1);
					}
					catch(Exception os)
					{}
					// A bottle gives 5 points, starts the drink animation and moves the bottle to
					// a random platform with a new delay of 200 to 299 ticks.
					owner.myscore+=5;
					owner.strct+=5;
					owner.flag[9]=-1;
					owner.flag[15]=1;
					owner.elmp[1][2]=0;
					owner.elmp[1][3]=owner.unsran(200,300);
					owner.tempx=owner.unsran(0,3);
					owner.elmp[1][0]=owner.plps[0][owner.tempx]+owner.st[0][6]/2;
					owner.elmp[1][1]=owner.plps[1][owner.tempx]-owner.st[1][6] +3;
				}
			}
			//demon
			if(owner.flag[13]==1 )
			{
				// The demon acts only after level 2 setup and not during the respawn effect.
				if(owner.flag[11]==1 && owner.flag[21]!=1)
				{
					if(owner.flag[14]==1)
					{
						// A swing that overlaps the demon pushes it back to x -40, and every third
						// hit, counted in cntr[19], kills it for 2 points.
						if( (owner.chps[0][2] <= ( owner.chps[0][3]+owner.st[0][19] )-10  && owner.chps[1][3]+owner.st[1][18] >=  owner.chps[1][2]) || (owner.chps[0][2]+owner.st[0][11] <= owner.chps[0][3]))
						{
							owner.cntr[19]++;
							if(owner.cntr[19]==3)
							{
								try
								{
									owner.hit.stop();
									owner.fall.stop();
									owner.btl.stop();
									owner.star.stop();
									if(owner.sound==0) owner.hit.play(1);
								}
								catch(Exception os)
								{}
								owner.flag[11]=-1;
								owner.cntr[19]=0;
								owner.strct+=2;
								owner.myscore+=2;
							}
							owner.elmp[2][2]=0;
							// From level 2 the demon waits 150 ticks before coming back.
							if(owner.level>1)
								owner.cntr[12]=150;
							else if(owner.level>=3)
								owner.cntr[12]=100;
							owner.chps[0][3]=-40;
						}
					}
					else if(owner.flag[18] ==1 && ((owner.chps[0][2] <= (owner.chps[0][3]+owner.st[0][19]) &&owner.chps[1][2]>= owner.chps[1][3])||(owner.chps[0][2]+owner.st[0][8]<=owner.chps[0][3])))
					{
						owner.flag[18]=-1;
						owner.cntr[17]++;
						if(owner.cntr[17]==3)
						{
							try
							{
								owner.hit.stop();
								owner.fall.stop();
								owner.btl.stop();
								owner.star.stop();
								if(owner.sound==0) owner.hit.play(1);
							}
							catch(Exception os)
							{}
							owner.flag[18]=1;
							owner.cntr[17]=0;
							owner.lf-=1;
						}else
						{
							owner.flag[18]=-1;
						}
					}
					// The demon moves 5 pixels per tick and turns at either screen edge.
					if(owner.edir==1)
						owner.chps[0][3]-=5;
					if(owner.edir!=1)
						owner.chps[0][3]+=5;
					if((owner.chps[0][3]+owner.st[0][19]) >=owner.w)
					{
						owner.edir=1;
						owner.flag[18]=1;
					}
					else if(owner.chps[0][3]<=0)
					{
						owner.edir=0;
						owner.flag[18]=1;
					}
				}
				// While the demon is gone its timer counts up and it is held at y 80, ready to
				// return.
				if(owner.flag[11]!=1 && owner.flag[21]!=1)
				{
					owner.elmp[2][2]++;
					owner.chps[1][3] =80;
				}
				if(owner.elmp[2][2]>=owner.cntr[12] && owner.level>1)
				{
					owner.flag[11]=1;
					owner.elmp[2][2]=0;
				}
			}
			if(owner.flag[7]==1)
			{
				// The screen scrolls down 3 pixels per tick after a landing until movebg clears
				// flag 7.
				owner.movebg(4,owner.st[1][5]-8,3);
			}
			//bottle and star timers
			if(owner.flag[9]!=1)
				owner.elmp[1][2]++;
			owner.elmp[0][2]++;
			if(owner.elmp[0][2]>=owner.elmp[0][3])
			{
				owner.flag[8]=1;
				owner.elmp[0][2]=0;
				owner.elmp[0][2]=0;
				// unsran(100,150) gives 100 to 149 ticks until the next star; it appears 20 pixels
				// above one of the starting platform heights.
				owner.elmp[0][3]= owner.unsran(100,150);
				owner.elmp[0][0]=owner.unsran(30,80);
				owner.elmp[0][1]=owner.plpsl[1][ owner.unsran(0,3)] -20;
			}
			// The bottle appears only from level 2 and only while the demon is gone and no swing
			// or drink is going on.
			if(owner.elmp[1][2]>=owner.elmp[1][3] && owner.level>1 && owner.flag[11]!=1 && owner.flag[16]!=1
			   && owner.flag[22]!=1 && owner.flag[14]!=1
			  )
			{
				owner.flag[9]=1;
				owner.elmp[1][2]=0;
			}
			if(owner.flag[5]!=1 && owner.flag[10]!=1)
			{
				// The player falls off when the point 3/4 of the sprite width from its left is
				// left of the platform, or the point 1/3 in is past its right end.
				if(
				   (owner.chps[0][0]+(3*owner.st[0][8])/4 <owner.plps[0][owner.fstn])
				   ||
				   (owner.chps[0][0]+(owner.st[0][8])/3>owner.plps[0][owner.fstn]+owner.st[0][22])
				  )
				{
					try
					{
						owner.hit.stop();
						owner.fall.stop();
						owner.btl.stop();
						owner.star.stop();
						if(owner.sound==0) owner.fall.play(1);
					}
					catch(Exception os)
					{}
					// The fall starts from the player's position, nudged 3 pixels in the facing
					// direction.
					owner.chps[0][6]=owner.chps[0][0];
					owner.chps[1][6]=owner.chps[1][0];
					if(owner.dir ==1)
						owner.chps[0][6] =owner.chps[0][6]-3;
					if(owner.dir !=1)
						owner.chps[0][6] =owner.chps[0][6]+3;
					owner.lf--;
					owner.flag[10]=1;
				}
			}
			if(owner.flag[10]==1)
			{
				// Each tick turns the sprite 90 degrees and drops it 5 pixels; at y 100 the player
				// is put back on the current platform with the respawn effect.
				owner.cntr[11]++;
				owner.ang=owner.cntr[11]*90;
				owner.chps[1][6]+=5;
				while(owner.ang>=360)
					owner.ang-=360;
				if(owner.chps[1][6]>=100)
				{
					owner.flag[21]=1;
					owner.ht=-15;
					owner.ch=5;
					owner.flag[10]=-1;
					owner.chps[1][6]=199;
					owner.chps[1][0]=owner.plps[1][owner.fstn]-owner.st[1][22];
					owner.chps[0][0]=owner.plps[0][owner.fstn]+5;
				}
			}
			if(owner.flag[21]==1)
			{
				owner.cntr[20]++;
				// Every third tick slot 7 jumps by up to 34 pixels in x and 9 in y; cntr[20]
				// starts at 4, so the effect lasts 36 ticks.
				if(owner.cntr[20]%3==0)
				{
					owner.chps[0][7]+= owner.random.nextInt()%35;
					owner.chps[1][7]+= owner.random.nextInt()%10;
				}
				if(owner.cntr[20]>=40)
				{
					owner.flag[21]=-1;
					owner.cntr[20]=4;
					owner.chps[1][7] = 45;
					owner.chps[0][7] = owner.chps[0][0] + 15;
				}
			}
			// Capped at 127, the largest positive byte, so HighScore's one-byte record keeps the
			// full value.
			if(owner.myscore>=127)
				owner.myscore=127;
			if(owner.lf<=0)
			{
				// gameend makes the next Play again reinitialise the game; lives are set back to 5
				// so this branch does not fire on later ticks.
				owner.gameend=1;
				owner.End();
				owner.lf=5;
			}
			else
			{
				repaint();
			}
		}
		else
		{
			// Reached when the game canvas was hidden after painting, so the game pauses itself.
			owner.checkPause = true;
		}
	}
    }
   
   static class FieldMover extends TimerTask
    {
	 private final NewHeights owner;
        FieldMover( NewHeights owner)
        {
        this.owner = owner;
        }
 
		/**
		 * Sends each tick to the game logic on screen 10 and to the menu logic on every other
		 * screen, including game over.
		 */
		public void run()
		{
			if(owner.screen==10)
				owner.gameCanvas.scroll();
				else
			
			owner.intro.scroll1();
		}
   
    }
    
    
    /*************  Gameover Class Starts Here **********************/
    public static class Gameover extends FullCanvas
    {
      private final NewHeights owner;

        /**
         * game 0 and gameend 1 make scroll1 label the first menu item Play again.
         */
        public Gameover(NewHeights owner1)
        {
            this.owner = owner1;
            owner1.screen                   = 15;
            owner1.gamePaint                = 0;
            owner1.gameend                  = 1;
            owner1.game                     = 0;
            owner1.highscorecheck           = true;
        }          
        public void paint(Graphics g)
        {
    			
          	try
          	{
          		owner.hit.stop();
          		owner.fall.stop();
          		owner.btl.stop();
          		owner.star.stop();
          		owner.fall.stop();
          		if(owner.sound==0) owner.over.play(1);
          	}
          	catch(Exception e)
          	{
          	}
        	owner.score = owner.myscore;       
	
	        // The best score is written only when this game's score beats the stored byte, and
	        // only once because highscorecheck is then cleared.
	        if (owner.highscorecheck == true && owner.score > owner.HighScoreDisplayDB())
	        {
	        	owner.highscoretext = owner.HighScore(owner.score);
	        	owner.highscorecheck = false;
	        }             	                 
              g.setColor(0,0,0);
	          g.fillRect(0,0,owner.w,owner.h);
              g.drawImage(owner.imgst[3],0,0,20);	        
	          g.setColor(255, 255,0);
	          // Anchor 17 is HCENTER plus TOP, centering the score near the bottom.
	          g.drawString("SCORE: "+ (owner.myscore*10),  owner.w/2, (owner.h-16), 17);            
        }
	        
        /**
         * Fire or the left soft key goes back to the menu; scroll1 keeps the game-over labels
         * until a new game starts.
         */
        public void keyPressed(int keyCode)
        {
            switch (this.getGameAction(keyCode)) {
            
	   case Canvas.FIRE:
	   		{
	   			owner.screen = 2;
	   			owner.display.setCurrent(owner.intro);
               }break;
	       default:
		   	 // left soft key
		   	 if (keyCode== -6)
		   	 {
		   	 	owner.screen = 2;
		   	 	owner.display.setCurrent(owner.intro);
		   	 }
               		break;
            }
        }
    } 
    
    /*******************************************************************/
	
	public static class Intro extends FullCanvas
	{
		private final NewHeights owner;
	
	    public Intro(NewHeights owner1)
	    {
	        this.owner = owner1;
	    }
	
	/**
	 * count rises once per paint, one per tick; each screen case draws from the shared state.
	 */
	public void paint(Graphics g)
	{    	    	
		DirectGraphics g1 = DirectUtils.getDirectGraphics(g);        		    	
		owner.count=(byte)(owner.count+1);     		   
        switch(owner.screen)
        {
        case 0:        
            g.drawImage(owner.imgst[7], 0, 0,20);	                              
            g.setColor(0, 0, 0);			             
			// The loading bar grows 5 pixels per paint inside an 85-pixel frame; after 16 paints
			// it is 80 pixels wide and the title screen starts.
			g.fillRect(5,55, (owner.count*5),5);
	    	g.setColor(255,180, 0);
            g.drawRect(5,55,85,5);
			if(owner.count>=16)	
			{ 
						owner.screen=1;
						owner.count=0;
						owner.j=5;
						if(owner.sound==0) owner.intros.play(1);          	
			} break;	   
        case 1: 
        	// The loading image is no longer needed and is released; case 2 likewise releases the
        	// title image.
        	owner.imgst[7]=null;
        	owner.count=(byte)(owner.count+1);           
            g.drawImage(owner.imgst[0],0,0,20);	                                       
			g.setColor(255,255,255);			
        	// count rises twice per paint here and wraps after 10; the marker is hidden whenever
        	// count is a multiple of 5, so it blinks.
        	if (!(owner.count%5==0))				
	        	g1.fillTriangle(10,65, 5,60, 15,60, 0xFFFF0000);
	        
	           if (owner.count>10) {
	           owner.count=0;      
	           }      
			// j 5 lets the next fire press in scroll1 move from the title to the menu.
			owner.j =5;
		break;
	    case 2:          
				owner.xy=0;
				owner.imgst[0]=null;
			   	g.drawImage(owner.imgst[5],0,0,20);	                              
			   	g.drawImage(owner.imgst[1], 2, 2,20);		
			   	// Clips below the header so the menu list cannot draw over it.
			   	g.setClip(0,15,owner.w,owner.h);
                Menu.drawMenu(g, owner.menu,owner.x,owner.y,owner.no,owner.imgst[4],owner.add,owner.fs); 		            	
            break; 
					
        case 3:
            g.drawImage(owner.imgst[5],0,0,20);		    	
            g.drawImage(owner.imgst[1], 2, 2,20);		                    				         
			g.setColor(16763904);                                  			
    		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    		Menu.drawscrltext(g,owner.game2play,owner.w,owner.h,owner.start,owner.endp,owner.fs,owner.x1,owner.y1);  			                 
	    break;  
	    case 4:
			  	           	
            g.drawImage(owner.imgst[5],0,0,20);		    	
            g.drawImage(owner.imgst[1], 2, 2,20);		                    				         
			g.setColor(16763904);                                
    		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    		Menu.drawscrltext(g,owner.how2play,owner.w,owner.h,owner.start,owner.endp,owner.fs,owner.x1,owner.y1);  			             
	    break;
	    case 5:
        g.drawImage(owner.imgst[5],0,0,20);		    	
        g.drawImage(owner.imgst[1], 2, 2,20);		                    				         
		g.setColor(0,19,104);                                  			
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString("You Scored:", this.getWidth()/2, 20, Graphics.TOP|Graphics.HCENTER); 
		// Shows the stored best score times 10, matching the in-game display.
		g.drawString(""+((owner.HighScoreDisplayDB())*10+" Points"), this.getWidth()/2, 30, Graphics.TOP|Graphics.HCENTER); 		
		break;
	    case 6:  	            	
            g.setColor(0,0,0);
            g.fillRect(0,0,owner.w,owner.h);
            g.drawImage(owner.imgst[5],0,0,20);		    	
            g.drawImage(owner.imgst[1], 2, 2,20);		                    				         
			g.setColor(16763904);                                
    		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    		Menu.drawscrltext(g,owner.about,owner.w,owner.h,owner.start,owner.endp,owner.fs,owner.x1,owner.y1);  			             
	    break;                 
	     case 7:                    
						owner.destroyApp(false);
 						owner.notifyDestroyed();
 			
                break;
	     case 10:     
	     	// Starting from the menu reinitialises only after a finished game; otherwise the
	     	// paused game continues.
	     	owner.gamePaint=0;
		                if(owner.gameend==1)
		                {			                
		                 	owner.initpara();		                    	
		                 	owner.gameend=0;
		                 	
		                 }                                                 
                   	owner.display.setCurrent(owner.gameCanvas);      
             break;

        }
    }
   
    /**
     * A menu state machine run each tick: a pending fire press plus the current screen and the
     * selected item no choose the next screen, and fire is cleared afterward.
     */
    public void scroll1()
    {
	if(owner.fire==1  && owner.j==5)
	{
		// From the title, any press goes to the menu; j is cleared so later presses reach the menu
		// branches.
		owner.screen=2;
		owner.j =0;
		owner.fire=0;
	}
	else if(owner.fire==1 && owner.screen==2 && owner.no==1)
	{
		owner.screen=10;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}else if(owner.fire==1 && owner.screen==2 && owner.no==2)
	{
		owner.screen=3;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}else if(owner.fire==1 && owner.screen==3 && owner.no==2)
	{
		owner.screen=2;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}else if(owner.fire==1 && owner.screen==2 && owner.no==3)
	{
		owner.screen=4;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}else if(owner.fire==1 && owner.screen==4 && owner.no==3)
	{
		owner.screen=2;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}else if(owner.fire==1 && owner.screen==2 && owner.no==4 && owner.sound==0)
	{
		owner.sound=1;
		owner.fire=0;
	}else if(owner.fire==1 && owner.screen==2 && owner.no==4 && owner.sound==1)
	{
		owner.sound=0;
		owner.fire=0;
	}else if(owner.fire==1 && owner.screen==2 && owner.no==5)
	{
		owner.screen=5;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}
	else if(owner.fire==1  && owner.screen==5 &&  owner.no==5)
	{
		owner.screen=2;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}else if(owner.fire==1 && owner.screen==2 && owner.no==6)
	{
		owner.screen=6;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}else if(owner.fire==1  && owner.screen==6 &&  owner.no==6)
	{
		owner.screen=2;
		owner.fire=0;
		owner.y1 = owner.h-30;
	}else if(owner.fire==1 && owner.screen==2 && owner.no==7)
	{
		// Exit sets screen 7, and Intro.paint then destroys the MIDlet.
		owner.screen=7;
	}
	if(owner.sound==0)
		owner.menu[3]="Sound on";
	else
		owner.menu[3]="Sound off";
	// game is set by GameCanvas.paint and cleared by Gameover, so the first item reads
	// Continue2play for a game left mid-play.
	if(owner.game==1)
	{
		owner.menu[0]="Continue2play";
	}
	else if(owner.gameend==1)
	{
		owner.menu[0]="Play again";
	}
	else
	{
		owner.menu[0]="Start2play";
	}
	// scroll the text screens upwards until the end, then restart
	if (owner.screen >2&& owner.screen<7 &&! owner.kpr)
	{
		// Text pages move up a pixel per tick and restart at y 60 after rows times fs pixels; with
		// a length of 160, chr 16 and fs 10 that is at y -100.
		owner.y1--;
		if    (!(owner.screen==6))
		{
			if (owner.y1==-(owner.len[owner.screen-3]/owner.chr)*owner.fs)
			{
				owner.y1=60;
			}
		}else
		if (owner.y1==-(owner.len[2]/owner.chr)*owner.fs)
			owner.y1=60;
	}
	repaint();
    }

	 /**
	  * Menu navigation: no is the selected item from 1 to 7 with wrap-around, selectno and selecty
	  * move the highlight within the five visible rows, and add shifts the list for items 6 and 7.
	  */
	 public void keyPressed(int keyCode)
	 {
		int gameAction = getGameAction(keyCode);
		switch (gameAction)
		{
			case Canvas.UP:
				if(owner.screen==2)
				{
					if(owner.selectno>1 )
					{
						owner.selectno--;
						owner.selecty-=10;
					}
					if(owner.selectno<=1)
						owner.selectno=1;
					// Going up past item 1 wraps to item 7 with the list shifted fully, add -20;
					// the shift is undone only as the selection returns to items 2 and 1.
					owner.no--;
					if(owner.no <1)
					{
						owner.fire=0;
						owner.selecty=55;
						owner.selectno=5;
						owner.no=7;
						owner.add=-20;
					}
					if(owner.no==2 &&  owner.add<=-20 || owner.no==1 &&  owner.add<=-10)
						owner.add+=10;
				}
				break;
			case Canvas.DOWN:
				if(owner.screen==2)
				{
					if(owner.selectno<=4)
					{
						owner.selectno++;
						owner.selecty+=10;
					}
					// Going down to items 6 and 7 shifts the list up 10 pixels each; past item 7
					// it wraps to item 1 and add resets to 0.
					owner.no++;
					if(owner.no >7)
					{
						owner.fire=0;
						owner.selecty=15;
						owner.selectno=1;
						owner.no=1;
						owner.add=0;
					}
					if( (owner.no==6 && owner.add==0))
						owner.add=-10;
					if( (owner.no==7 &&  owner.add==-10))
						owner.add=-20;
				}
				break;
			case Canvas.FIRE:
				// Presses made before the next tick are merged, because fire is set only when it
				// is 0.
				if(owner.fire==0)
					owner.fire=1;
				break;
			default:
				// left soft key selects
				if(keyCode==-6 && owner.fire==0)
					owner.fire=1;
				// key 0 stops/starts text scrolling
				if(keyCode==Canvas.KEY_NUM0)
				{
					if(owner.kpr)
						owner.kpr=false;
					else
						owner.kpr=true;
				}
				break;
		}
	}
	
}
	
	
}
