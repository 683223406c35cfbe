package com.talbetia.brakes;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int gray_when_disabled=0x7f090000;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg_victory=0x7f020001;
        public static final int black_btn=0x7f020002;
        public static final int btn_custom=0x7f020003;
        public static final int car32=0x7f020004;
        public static final int fingerprint=0x7f020005;
        public static final int flag=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int lgreen=0x7f020008;
        public static final int loading=0x7f020009;
        public static final int logo=0x7f02000a;
        public static final int lred=0x7f02000b;
        public static final int lyellow=0x7f02000c;
        public static final int opponent1=0x7f02000d;
        public static final int opponent2=0x7f02000e;
        public static final int opponent3=0x7f02000f;
        public static final int opponent4=0x7f020010;
        public static final int opponent_green=0x7f020011;
        public static final int pause=0x7f020012;
        public static final int pecora=0x7f020013;
        public static final int red_btn=0x7f020014;
        public static final int reverse=0x7f020015;
        public static final int rub=0x7f020016;
        public static final int schifezzaopponent4=0x7f020017;
        public static final int shadow=0x7f020018;
        public static final int shadow32=0x7f020019;
        public static final int shadowtimber=0x7f02001a;
        public static final int shadowtyre=0x7f02001b;
        public static final int shadowwoodbox=0x7f02001c;
        public static final int sound_icon_off=0x7f02001d;
        public static final int sound_icon_on=0x7f02001e;
        public static final int timber=0x7f02001f;
        public static final int track1=0x7f020020;
        public static final int track2=0x7f020021;
        public static final int track3=0x7f020022;
        public static final int track4=0x7f020023;
        public static final int track5=0x7f020024;
        public static final int track6=0x7f020025;
        public static final int track7=0x7f020026;
        public static final int track_thumb1=0x7f020027;
        public static final int track_thumb2=0x7f020028;
        public static final int track_thumb3=0x7f020029;
        public static final int track_thumb4=0x7f02002a;
        public static final int track_thumb5=0x7f02002b;
        public static final int track_thumb6=0x7f02002c;
        public static final int track_thumb7=0x7f02002d;
        public static final int track_thumb_lock1=0x7f02002e;
        public static final int track_thumb_lock2=0x7f02002f;
        public static final int track_thumb_lock3=0x7f020030;
        public static final int track_thumb_lock4=0x7f020031;
        public static final int track_thumb_lock5=0x7f020032;
        public static final int track_thumb_lock6=0x7f020033;
        public static final int track_thumb_lock7=0x7f020034;
        public static final int track_thumb_none=0x7f020035;
        public static final int trophy=0x7f020036;
        public static final int trophy_lock=0x7f020037;
        public static final int trophy_no=0x7f020038;
        public static final int tyre=0x7f020039;
        public static final int woodbox=0x7f02003a;
    }
    public static final class id {
        public static final int ScrollView01=0x7f0a001e;
        public static final int button_scan=0x7f0a0015;
        public static final int championshipDesc=0x7f0a000f;
        public static final int championshipName=0x7f0a000d;
        public static final int championshipType=0x7f0a000e;
        public static final int chartCar=0x7f0a0022;
        public static final int chartPilot=0x7f0a0023;
        public static final int chartTime=0x7f0a0024;
        public static final int gallery=0x7f0a0010;
        public static final int galleryChampionship=0x7f0a000c;
        public static final int icon=0x7f0a0016;
        public static final int intro=0x7f0a001f;
        public static final int menuChampionship=0x7f0a001b;
        public static final int menuChampionshipContinue=0x7f0a0005;
        public static final int menuChampionshipExit=0x7f0a0003;
        public static final int menuChampionshipNew=0x7f0a0004;
        public static final int menuContinue=0x7f0a000b;
        public static final int menuCredits=0x7f0a001c;
        public static final int menuDoClient=0x7f0a0001;
        public static final int menuDoServer=0x7f0a0000;
        public static final int menuPractice=0x7f0a0019;
        public static final int menuSelectTrack1=0x7f0a0020;
        public static final int menuSelectTrack2=0x7f0a0021;
        public static final int menuSingleRace=0x7f0a001a;
        public static final int menuSound=0x7f0a001d;
        public static final int menuStartNextRace=0x7f0a0009;
        public static final int name=0x7f0a0017;
        public static final int new_devices=0x7f0a0014;
        public static final int paired_devices=0x7f0a0012;
        public static final int raceNum=0x7f0a0006;
        public static final int rankingTable=0x7f0a0002;
        public static final int score=0x7f0a0018;
        public static final int title_new_devices=0x7f0a0013;
        public static final int title_paired_devices=0x7f0a0011;
        public static final int trackName=0x7f0a0008;
        public static final int trackThumb=0x7f0a0007;
        public static final int unlocked=0x7f0a000a;
    }
    public static final class layout {
        public static final int bt_select=0x7f030000;
        public static final int championship_finish=0x7f030001;
        public static final int championship_intro=0x7f030002;
        public static final int championship_recap=0x7f030003;
        public static final int championship_victory=0x7f030004;
        public static final int choose_championship=0x7f030005;
        public static final int choose_track=0x7f030006;
        public static final int device_list=0x7f030007;
        public static final int device_name=0x7f030008;
        public static final int list_item_icon_text_text=0x7f030009;
        public static final int main_menu=0x7f03000a;
        public static final int menu_credits=0x7f03000b;
        public static final int menu_intro=0x7f03000c;
        public static final int menu_loading=0x7f03000d;
        public static final int old_choose_track=0x7f03000e;
        public static final int table_row_ranking=0x7f03000f;
    }
    public static final class raw {
        public static final int ding=0x7f060000;
        public static final int engine=0x7f060001;
        public static final int mask1=0x7f060002;
        public static final int mask2=0x7f060003;
        public static final int mask3=0x7f060004;
        public static final int mask4=0x7f060005;
        public static final int mask5=0x7f060006;
        public static final int mask6=0x7f060007;
        public static final int mask7=0x7f060008;
        public static final int mask_empty=0x7f060009;
        public static final int skid=0x7f06000a;
    }
    public static final class string {
        public static final int ChampionshipContinue=0x7f070013;
        public static final int ChampionshipNew=0x7f070012;
        public static final int MenuChampionship=0x7f070006;
        public static final int MenuContinue=0x7f07000e;
        public static final int MenuCredits=0x7f070007;
        public static final int MenuExit=0x7f070008;
        public static final int MenuPractice=0x7f070004;
        public static final int MenuSelectTrack1=0x7f070009;
        public static final int MenuSelectTrack2=0x7f07000a;
        public static final int MenuSingleRace=0x7f070005;
        public static final int MenuSound=0x7f07000f;
        public static final int MenuStartChampionship=0x7f07000d;
        public static final int MenuStartNextRace=0x7f07000c;
        public static final int MenuStartRace=0x7f07000b;
        public static final int app_name=0x7f070003;
        public static final int button_scan=0x7f070025;
        public static final int championshipCongratulation=0x7f07001b;
        public static final int championshipFinished=0x7f070018;
        public static final int championship_prompt=0x7f070011;
        public static final int newChampionshipLocked=0x7f07001d;
        public static final int newChampionshipStarted=0x7f070019;
        public static final int newChampionshipWarning=0x7f07001c;
        public static final int next_race=0x7f070015;
        public static final int no=0x7f070001;
        public static final int none_found=0x7f070022;
        public static final int none_paired=0x7f070021;
        public static final int ok=0x7f070002;
        public static final int raceAborted=0x7f07001a;
        public static final int ranking=0x7f070014;
        public static final int scanning=0x7f07001f;
        public static final int select_device=0x7f070020;
        public static final int title_other_devices=0x7f070024;
        public static final int title_paired_devices=0x7f070023;
        public static final int trackLocked=0x7f07001e;
        public static final int track_prompt=0x7f070010;
        public static final int unlocked=0x7f070017;
        public static final int victory=0x7f070016;
        public static final int yes=0x7f070000;
    }
    public static final class style {
        public static final int Button=0x7f080000;
        public static final int CustomButton=0x7f080001;
    }
    public static final class xml {
        public static final int champ1=0x7f050000;
        public static final int checkpoints1=0x7f050001;
        public static final int checkpoints2=0x7f050002;
        public static final int checkpoints3=0x7f050003;
        public static final int checkpoints4=0x7f050004;
        public static final int checkpoints5=0x7f050005;
        public static final int checkpoints6=0x7f050006;
        public static final int checkpoints7=0x7f050007;
        public static final int obstacles1=0x7f050008;
        public static final int obstacles2=0x7f050009;
        public static final int obstacles_desertsupercollider=0x7f05000a;
        public static final int obstacles_dustandgust=0x7f05000b;
        public static final int obstacles_empty=0x7f05000c;
        public static final int obstacles_firsttheass=0x7f05000d;
        public static final int obstacles_greenhighpark=0x7f05000e;
        public static final int obstacles_lakecity=0x7f05000f;
        public static final int obstacles_montemario=0x7f050010;
        public static final int obstacles_urbantorsion=0x7f050011;
        public static final int path_bad1=0x7f050012;
        public static final int path_bad2=0x7f050013;
        public static final int path_bad3=0x7f050014;
        public static final int path_bad4=0x7f050015;
        public static final int path_bad5=0x7f050016;
        public static final int path_bad6=0x7f050017;
        public static final int path_bad7=0x7f050018;
        public static final int path_good1=0x7f050019;
        public static final int path_good2=0x7f05001a;
        public static final int path_good3=0x7f05001b;
        public static final int path_good4=0x7f05001c;
        public static final int path_good5=0x7f05001d;
        public static final int path_good6=0x7f05001e;
        public static final int path_good7=0x7f05001f;
    }
}
