/*
 * Builds the table that links each main category to its sub-categories, where every entry pairs a
 * category text with a pin name and a picture address. All of the work happens in the single
 * overridden init method. It replaces the inherited mainCategoryMappings map, then builds one
 * CategoryMapping for each of nine MainCategories constants. Each CategoryMapping is filled
 * through repeated add calls with Mapping objects and then stored under its constant. The map
 * holds this data only after init has run, so callers that read mainCategoryMappings depend on
 * init having been called first.
 */
package de.selnora.android.discoveroutdoor.categorymapping;

import de.selnora.android.categorymapping.CategoryMapping;
import de.selnora.android.categorymapping.MainCategories;
import de.selnora.android.categorymapping.Mapping;

import java.util.HashMap;

/**
 * Shares its simple name with the library class it extends, so the superclass has to be written
 * with its full package name. The imported CategoryMapping, MainCategories and Mapping types are
 * the library building blocks that init puts together; this subclass only supplies the data.
 */
public class CategoryMappings extends de.selnora.android.categorymapping.CategoryMappings {

    /**
     * Erzeugt ein Verzeichnis mit den verfügbaren Haupt- und Zwischenkategorien
     */
    @Override
    public void init(){
        // A fresh HashMap is assigned on every call, so running init again drops the old table and
        // rebuilds all nine categories rather than adding to them. A HashMap keeps one value per
        // key, so each put below is the only entry for its constant. Putting the same constant
        // twice would keep only the later CategoryMapping.
        mainCategoryMappings = new HashMap<>();

        // Hotel
        CategoryMapping hotelcategories = new CategoryMapping(MainCategories.Hotel,"hotel_ec_pin_pin1","http://pins.example/images/pins/v1/pin1.png");
        // The first entry of every category repeats the constructor's pin name and picture under a
        // label equal to the category's own name, here Hotel. All nine categories follow this
        // pattern. When a category is added or changed, keep the constructor arguments and this
        // first entry in step.
        hotelcategories.add(new Mapping("Hotel","hotel_ec_pin_pin1","http://pins.example/images/pins/v1/pin1.png"));
        // The label Hotel is added a second time, now with the _icon pin name and picture that all
        // the accommodation labels below share. Both entries are passed to add, so how a lookup by
        // this label picks between them is decided inside CategoryMapping. Ort and Gebiet repeat
        // this two-entry pattern.
        hotelcategories.add(new Mapping("Hotel","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Hotel garni","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Motel","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        // Gasthof also appears under Gastro. Each main category has its own CategoryMapping, so
        // the same text can carry a different pin name in each: here the hotel icon, there the
        // gastro icon.
        hotelcategories.add(new Mapping("Gasthof","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Pension","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Gästeheim","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Privatvermieter","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Ferienwohnung","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Ferienhaus","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Feriendorf","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Sanatorium","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Klinik","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Bauernhof","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Jugendherberge","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Campingplatz","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        hotelcategories.add(new Mapping("Wohnmobilstellplatz","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        // Labels are plain strings whose spacing and punctuation are kept exactly as written.
        // Editing one changes the text this entry is stored under.
        hotelcategories.add(new Mapping("Berg-/ Skihütten","hotel_ec_pin_pin1_icon","http://pins.example/images/pins/v1/pin1_icon.png"));
        // The category is stored after all its entries are added. The map holds a reference to
        // this CategoryMapping, so what callers read under MainCategories.Hotel is this object:
        // the Hotel entry itself plus seventeen more.
        mainCategoryMappings.put(MainCategories.Hotel, hotelcategories);

        // Event
        CategoryMapping eventcategories = new CategoryMapping(MainCategories.Event,"event_ec_pin_pin2","http://pins.example/images/pins/v1/pin2.png");
        // Event's own entry uses the constructor's picture. Every sub-category below shares the
        // pin name event_ec_pin_pin2_icon, and its picture comes from a second host rather than
        // the one used for the category picture.
        eventcategories.add(new Mapping("Event","event_ec_pin_pin2","http://pins.example/images/pins/v1/pin2.png"));
        eventcategories.add(new Mapping("Ausflugsfahrten","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Ausstellung","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Brauchtum/Kultur","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Bühnenkunst","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Feste/Bälle/Tanz","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Flohmarkt","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Führung/Besichtigung","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Gastronomie","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Geselligkeit/Spiele/Treffen","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Gesundheit/Wellness","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Kinderprogramm","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Kirche","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Konzert","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Kurs/Seminar/Hobby","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Markt","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Party","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Sonstige","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Sport/Freizeit","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        // Some labels here have spaces around the slash while neighbours such as Sport/Freizeit
        // have none. Each string is stored exactly as typed.
        eventcategories.add(new Mapping("Turnier / Wettbewerb","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Vortrag/Lesung/Vorführung","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        eventcategories.add(new Mapping("Wanderung","event_ec_pin_pin2_icon","http://cdn.pins.example/images/pins/v1/pin2_icon.png"));
        // Twenty-one sub-categories plus the Event entry itself go into this mapping before it is
        // stored.
        mainCategoryMappings.put(MainCategories.Event, eventcategories);

        // Gastro
        CategoryMapping gastrocategories = new CategoryMapping(MainCategories.Gastro,"gastro_ec_pin_pin3","http://pins.example/images/pins/v1/pin3.png");
        // Gastro uses the same layout as Hotel and Event. Its own entry mirrors the constructor,
        // and every later entry shares gastro_ec_pin_pin3_icon.
        gastrocategories.add(new Mapping("Gastro","gastro_ec_pin_pin3","http://pins.example/images/pins/v1/pin3.png"));
        // Betriebsart stands at the head of the establishment labels that follow, yet it gets the
        // same pin name and picture as its siblings. Only its place in the list sets it apart.
        gastrocategories.add(new Mapping("Betriebsart","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        // From here through Alpen-Kulinarik the icon picture comes from the second host. The same
        // icon file is read from the first host for Betriebsart and for every entry from
        // Kuechenart on.
        gastrocategories.add(new Mapping("Berghütten","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Biergarten","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Bistro","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Brauereigaststätte","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Café","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        // Same text as an entry under Hotel. It is kept apart from that one because it lives in
        // the Gastro CategoryMapping, and it carries the gastro icon.
        gastrocategories.add(new Mapping("Gasthof","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Gaststätte","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Pub","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Restaurant","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Schiffsgastronomie","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Vinotek","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Weinstube","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("Alpen-Kulinarik","gastro_ec_pin_pin3_icon","http://cdn.pins.example/images/pins/v1/pin3_icon.png"));
        // Kuechenart stands at the head of the cuisine labels and has no icon of its own. The
        // cuisine labels below start with a lower-case letter, unlike the rest of the list, and
        // are stored with that case.
        gastrocategories.add(new Mapping("Kuechenart","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("asiatisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("böhmisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("deutsch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("französisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("griechisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("indisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("international","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("italienisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("japanisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("mediterran","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("sonstiges","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("türkisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("vegetarisch","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        gastrocategories.add(new Mapping("regionale Küche","gastro_ec_pin_pin3_icon","http://pins.example/images/pins/v1/pin3_icon.png"));
        // Gastro holds its own entry plus twenty-nine more, the most of the four categories whose
        // sub-categories all share a single icon.
        mainCategoryMappings.put(MainCategories.Gastro, gastrocategories);

        // Tour
        CategoryMapping tourcategories = new CategoryMapping(MainCategories.Tour,"tour_ec_pin_pin4","http://pins.example/images/pins/v1/pin4.png");
        // Tour follows the same single-icon layout. Its own entry mirrors the constructor, and
        // every sub-category shares tour_ec_pin_pin4_icon.
        tourcategories.add(new Mapping("Tour","tour_ec_pin_pin4","http://pins.example/images/pins/v1/pin4.png"));
        // Wandern also appears under Pauschale, where it has an empty pin name and the pin8 icon
        // picture. The two entries are separate Mapping objects in separate CategoryMapping
        // objects.
        tourcategories.add(new Mapping("Wandern","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        tourcategories.add(new Mapping("Bergwandern/-steigen","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        // Radfahren is also listed under Pauschale. The similar Radeln there is a separate label.
        tourcategories.add(new Mapping("Radfahren","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        tourcategories.add(new Mapping("Biken","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        tourcategories.add(new Mapping("Motorradtouren","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        // Langlauf and Rodeln are also listed under Poi. There each has its own picture file
        // instead of the shared tour icon.
        tourcategories.add(new Mapping("Langlauf","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        tourcategories.add(new Mapping("Rodeln","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        tourcategories.add(new Mapping("Schneeschuh","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        tourcategories.add(new Mapping("Skitouren","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        tourcategories.add(new Mapping("Nordicwalken","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        // Reiten is one of the labels found in three categories: here, under Poi with its own
        // picture, and under Pauschale with the pin8 icon.
        tourcategories.add(new Mapping("Reiten","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        tourcategories.add(new Mapping("Themenstraße","tour_ec_pin_pin4_icon","http://cdn.pins.example/images/pins/v1/pin4_icon.png"));
        // Twelve sub-categories plus the Tour entry itself are stored under MainCategories.Tour.
        mainCategoryMappings.put(MainCategories.Tour, tourcategories);

        // POI
        CategoryMapping poicategories = new CategoryMapping(MainCategories.Poi,"poi_ec_pin_pin5","http://pins.example/images/pins/v1/pin5.png");
        // Poi has the largest table. Beside its own entry it holds ten group entries, one under
        // each section comment, and all of them use poi_ec_pin_pin5_icon with the same icon
        // picture. Under each group come specific entries, most with their own pin name and
        // picture.
        poicategories.add(new Mapping("Poi","poi_ec_pin_pin5","http://pins.example/images/pins/v1/pin5.png"));
        // Ausflugsziele
        poicategories.add(new Mapping("Ausflugsziele","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // Piktogrammkacheln
        poicategories.add(new Mapping("Aussichtspunkt/-türme","poi_ec_pin_aussicht","http://cdn.pins.example/images/pins/v1/ausflugsziele/aussicht.png"));
        // From here on most entries have their own picture in a subfolder. In most of them the
        // part of the pin name after poi_ec_pin_ matches the picture's file name, written with
        // underscores where some file names use hyphens: burg_schloss goes with burg-schloss,
        // while historische_staette is the same in both.
        poicategories.add(new Mapping("Museen/Sammlungen","poi_ec_pin_museum","http://cdn.pins.example/images/pins/v1/ausflugsziele/museum.png"));
        poicategories.add(new Mapping("Burgen/Schlösser","poi_ec_pin_burg_schloss","http://cdn.pins.example/images/pins/v1/ausflugsziele/burg-schloss.png"));
        poicategories.add(new Mapping("Kirchen","poi_ec_pin_kirche","http://cdn.pins.example/images/pins/v1/ausflugsziele/kirche.png"));
        poicategories.add(new Mapping("Klöster","poi_ec_pin_kloster","http://cdn.pins.example/images/pins/v1/ausflugsziele/kloster.png"));
        poicategories.add(new Mapping("Historische Stätten","poi_ec_pin_historische_staette","http://cdn.pins.example/images/pins/v1/ausflugsziele/historische_staette.png"));
        poicategories.add(new Mapping("Archäologische Stätten","poi_ec_pin_archeologie_staette","http://cdn.pins.example/images/pins/v1/ausflugsziele/archeologie_staette.png"));
        poicategories.add(new Mapping("Denkmäler","poi_ec_pin_denkmal","http://cdn.pins.example/images/pins/v1/ausflugsziele/denkmal.png"));
        poicategories.add(new Mapping("Schifffahrt","poi_ec_pin_schifffahrt","http://cdn.pins.example/images/pins/v1/ausflugsziele/schifffahrt.png"));
        poicategories.add(new Mapping("Brauereien","poi_ec_pin_brauerei","http://cdn.pins.example/images/pins/v1/ausflugsziele/brauerei.png"));
        poicategories.add(new Mapping("Besucherbergwerk","poi_ec_pin_besucherbergwerk","http://cdn.pins.example/images/pins/v1/ausflugsziele/besucherbergwerk.png"));
        poicategories.add(new Mapping("Höhle/Tropfsteinhöhle","poi_ec_pin_tropfsteinhoehle","http://cdn.pins.example/images/pins/v1/ausflugsziele/tropfsteinhoehle.png"));
        poicategories.add(new Mapping("Sternwarte","poi_ec_pin_sternwarte","http://cdn.pins.example/images/pins/v1/ausflugsziele/sternwarte.png"));
        poicategories.add(new Mapping("Bergbahn/Lift","poi_ec_pin_lift","http://cdn.pins.example/images/pins/v1/ausflugsziele/lift.png"));
        // Weingüter is one of three specific entries that use the category's own pin name and main
        // picture rather than a picture of their own. The other two are in the shopping and sport
        // groups.
        poicategories.add(new Mapping("Weingüter","poi_ec_pin_pin5","http://cdn.pins.example/images/pins/v1/pin5.png"));
        poicategories.add(new Mapping("Freizeitpark","poi_ec_pin_freizeitpark","http://cdn.pins.example/images/pins/v1/ausflugsziele/freizeitpark.png"));
        poicategories.add(new Mapping("Zoo/Tierpark","poi_ec_pin_zoo_tierpark","http://cdn.pins.example/images/pins/v1/ausflugsziele/zoo-tierpark.png"));
        poicategories.add(new Mapping("Glashütte","poi_ec_pin_glashuette","http://cdn.pins.example/images/pins/v1/ausflugsziele/glashuette.png"));
        poicategories.add(new Mapping("Nostalgie-/Freizeitbahn","poi_ec_pin_nostalgiebahn","http://cdn.pins.example/images/pins/v1/ausflugsziele/nostalgiebahn.png"));
        poicategories.add(new Mapping("Industrie-/Werksbesichtigung","poi_ec_pin_werksbesichtigung","http://cdn.pins.example/images/pins/v1/ausflugsziele/werksbesichtigung.png"));
        // Freizeit & Unterhaltung
        poicategories.add(new Mapping("Unterhaltung","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // The label stored for this group is Unterhaltung, which is shorter than the section
        // comment above it. Only the label string is data; the comments play no part in the table.
        poicategories.add(new Mapping("Kino","poi_ec_pin_kino","http://cdn.pins.example/images/pins/v1/Unterhaltung/kino.png"));
        poicategories.add(new Mapping("Theater","poi_ec_pin_theater","http://cdn.pins.example/images/pins/v1/Unterhaltung/theater.png"));
        poicategories.add(new Mapping("Freilichtbühnen/-theater","poi_ec_pin_freilichtbuehne","http://cdn.pins.example/images/pins/v1/Unterhaltung/freilichtbuehne.png"));
        poicategories.add(new Mapping("Kulturzentrum","poi_ec_pin_kulturzentrum","http://cdn.pins.example/images/pins/v1/Unterhaltung/kulturzentrum.png"));
        poicategories.add(new Mapping("Jugendtreffs","poi_ec_pin_jugendtreff","http://cdn.pins.example/images/pins/v1/Unterhaltung/jugendtreff.png"));
        poicategories.add(new Mapping("Disko/Club","poi_ec_pin_disco","http://cdn.pins.example/images/pins/v1/Unterhaltung/disco.png"));
        poicategories.add(new Mapping("Casino","poi_ec_pin_casino","http://cdn.pins.example/images/pins/v1/Unterhaltung/casino.png"));
        poicategories.add(new Mapping("Oberbayern-Krimi","poi_ec_pin_krimi","http://cdn.pins.example/images/pins/v1/Unterhaltung/krimi.png"));
        // Shopping & Dienstleistung
        poicategories.add(new Mapping("Geschäfte und Dienstleistung","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // The folder in each member's picture address is written out in full for every entry and
        // is not taken from the group label. Moving an entry to another group therefore leaves its
        // picture unchanged.
        poicategories.add(new Mapping("Handwerk","poi_ec_pin_handwerk","http://cdn.pins.example/images/pins/v1/Dienstleistung/handwerk.png"));
        poicategories.add(new Mapping("Souvenirs","poi_ec_pin_souveniers","http://cdn.pins.example/images/pins/v1/Dienstleistung/souveniers.png"));
        poicategories.add(new Mapping("Direktvermarkter","poi_ec_pin_direktvermarkter","http://cdn.pins.example/images/pins/v1/Dienstleistung/direktvermarkter.png"));
        // Shares both pin name and picture with Direktvermarkter just above. Replacing that
        // picture file changes what both labels point to.
        poicategories.add(new Mapping("Alpen-Kulinarik Produkte","poi_ec_pin_direktvermarkter","http://cdn.pins.example/images/pins/v1/Dienstleistung/direktvermarkter.png"));
        // Einzelhandel and Werksverkäufe form a second pair with the same pin name and picture.
        poicategories.add(new Mapping("Einzelhandel","poi_ec_pin_werksverkauf","http://cdn.pins.example/images/pins/v1/Dienstleistung/werksverkauf.png"));
        poicategories.add(new Mapping("Werksverkäufe","poi_ec_pin_werksverkauf","http://cdn.pins.example/images/pins/v1/Dienstleistung/werksverkauf.png"));
        poicategories.add(new Mapping("Tankstellen","poi_ec_pin_tankstelle","http://cdn.pins.example/images/pins/v1/Dienstleistung/tankstelle.png"));
        poicategories.add(new Mapping("Geldautomaten/-institute","poi_ec_pin_geldautomat","http://cdn.pins.example/images/pins/v1/Dienstleistung/geldautomat.png"));
        // Uses the category's own pin name and main picture, like Weingüter and Kinderspielplätze.
        poicategories.add(new Mapping("Oberbayern Card","poi_ec_pin_pin5","http://cdn.pins.example/images/pins/v1/pin5.png"));
        // Sport & Freizeitgestaltung
        poicategories.add(new Mapping("Sport und Freizeit","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // The sport group holds twenty-two specific entries, from Golf to Luftsport. One of them
        // uses the category's main picture; every other entry has its own file in one shared
        // folder.
        poicategories.add(new Mapping("Golf","poi_ec_pin_golf","http://cdn.pins.example/images/pins/v1/Freizeit/golf.png"));
        poicategories.add(new Mapping("Minigolf","poi_ec_pin_minigolf","http://cdn.pins.example/images/pins/v1/Freizeit/minigolf.png"));
        // Uses the category's main pin and picture instead of a file in this group's folder.
        poicategories.add(new Mapping("Kinderspielplätze","poi_ec_pin_pin5","http://cdn.pins.example/images/pins/v1/pin5.png"));
        poicategories.add(new Mapping("Tennis/Squash","poi_ec_pin_tennis_squash","http://cdn.pins.example/images/pins/v1/Freizeit/tennis-squash.png"));
        poicategories.add(new Mapping("Beachvolleyball","poi_ec_pin_beachvolleyball","http://cdn.pins.example/images/pins/v1/Freizeit/beachvolleyball.png"));
        poicategories.add(new Mapping("Fußball","poi_ec_pin_fussball","http://cdn.pins.example/images/pins/v1/Freizeit/fussball.png"));
        poicategories.add(new Mapping("Klettern","poi_ec_pin_klettern","http://cdn.pins.example/images/pins/v1/Freizeit/klettern.png"));
        poicategories.add(new Mapping("Angeln/Fischen","poi_ec_pin_angeln_fischen","http://cdn.pins.example/images/pins/v1/Freizeit/angeln-fischen.png"));
        poicategories.add(new Mapping("Fitness","poi_ec_pin_fitness","http://cdn.pins.example/images/pins/v1/Freizeit/fitness.png"));
        poicategories.add(new Mapping("Funsport","poi_ec_pin_funsport","http://cdn.pins.example/images/pins/v1/Freizeit/funsport.png"));
        poicategories.add(new Mapping("Schießsport","poi_ec_pin_schiesssport","http://cdn.pins.example/images/pins/v1/Freizeit/schiesssport.png"));
        poicategories.add(new Mapping("Kegeln/Bowling","poi_ec_pin_kugeln","http://cdn.pins.example/images/pins/v1/Freizeit/kugeln.png"));
        // This Reiten is separate from the entries with the same text under Tour and Pauschale. It
        // has its own pin name and picture.
        poicategories.add(new Mapping("Reiten","poi_ec_pin_reiten","http://cdn.pins.example/images/pins/v1/Freizeit/reiten.png"));
        poicategories.add(new Mapping("Kutschenfahrten","poi_ec_pin_kutschenfahrten","http://cdn.pins.example/images/pins/v1/Freizeit/kutschenfahrten.png"));
        poicategories.add(new Mapping("Inline-Skating","poi_ec_pin_inline_skating","http://cdn.pins.example/images/pins/v1/Freizeit/inline-skating.png"));
        poicategories.add(new Mapping("Ski-Alpin","poi_ec_pin_ski_alpin","http://cdn.pins.example/images/pins/v1/Freizeit/ski-alpin.png"));
        poicategories.add(new Mapping("Ski-Nordisch","poi_ec_pin_ski_nordisch","http://cdn.pins.example/images/pins/v1/Freizeit/ski-nordisch.png"));
        // Langlauf and Rodeln get their own pictures here, while the entries with the same labels
        // under Tour share the tour icon.
        poicategories.add(new Mapping("Langlauf","poi_ec_pin_langlauf","http://cdn.pins.example/images/pins/v1/Freizeit/langlauf.png"));
        poicategories.add(new Mapping("Rodeln","poi_ec_pin_rodeln","http://cdn.pins.example/images/pins/v1/Freizeit/rodeln.png"));
        poicategories.add(new Mapping("Eislauf/Eishalle","poi_ec_pin_eislauf_eishalle","http://cdn.pins.example/images/pins/v1/Freizeit/eislauf-eishalle.png"));
        poicategories.add(new Mapping("Wassersport","poi_ec_pin_wassersport","http://cdn.pins.example/images/pins/v1/Freizeit/wassersport.png"));
        poicategories.add(new Mapping("Luftsport","poi_ec_pin_luftsport","http://cdn.pins.example/images/pins/v1/Freizeit/luftsport.png"));
        // Erholung & Wellness
        poicategories.add(new Mapping("Erholung und Gesundheit","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // The wellness group lists seven specific entries, each with its own pin name and picture
        // in one folder.
        poicategories.add(new Mapping("Thermen","poi_ec_pin_therme","http://cdn.pins.example/images/pins/v1/Erholung/therme.png"));
        poicategories.add(new Mapping("Hallenbäder/Erlebnisbäder","poi_ec_pin_hallen_erlebnisbad","http://cdn.pins.example/images/pins/v1/Erholung/hallen-erlebnisbad.png"));
        poicategories.add(new Mapping("Freibäder","poi_ec_pin_freibad","http://cdn.pins.example/images/pins/v1/Erholung/freibad.png"));
        poicategories.add(new Mapping("Seen","poi_ec_pin_see","http://cdn.pins.example/images/pins/v1/Erholung/see.png"));
        poicategories.add(new Mapping("Kurmittelhäuser","poi_ec_pin_kurmittelhaus","http://cdn.pins.example/images/pins/v1/Erholung/kurmittelhaus.png"));
        poicategories.add(new Mapping("Saunalandschaften","poi_ec_pin_sauna","http://cdn.pins.example/images/pins/v1/Erholung/sauna.png"));
        poicategories.add(new Mapping("Parks/Gärten","poi_ec_pin_pakr_garten","http://cdn.pins.example/images/pins/v1/Erholung/pakr-garten.png"));
        // Naturinformationen
        poicategories.add(new Mapping("Naturinformationen","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // Here the group label matches its section comment. The fourteen specific entries below
        // mostly use their own pictures, with one exception at the end.
        poicategories.add(new Mapping("Infopunkt","poi_ec_pin_infopunkt","http://cdn.pins.example/images/pins/v1/Naturinformationen/infopunkt.png"));
        poicategories.add(new Mapping("Infostelle","poi_ec_pin_infostelle","http://cdn.pins.example/images/pins/v1/Naturinformationen/infostelle.png"));
        poicategories.add(new Mapping("Infozentrum","poi_ec_pin_infozentrum","http://cdn.pins.example/images/pins/v1/Naturinformationen/infozentrum.png"));
        poicategories.add(new Mapping("Naturpark-Infostelle","poi_ec_pin_naturparkinfostelle","http://cdn.pins.example/images/pins/v1/Naturinformationen/naturparkinfostelle.png"));
        poicategories.add(new Mapping("Naturpark-Infozentrum","poi_ec_pin_naturparkinfozentrum","http://cdn.pins.example/images/pins/v1/Naturinformationen/naturparkinfozentrum.png"));
        poicategories.add(new Mapping("Nationalpark-Infostelle","poi_ec_pin_nationalpark_infostelle","http://cdn.pins.example/images/pins/v1/Naturinformationen/nationalpark-infostelle.png"));
        poicategories.add(new Mapping("Nationalpark-Infozentrum","poi_ec_pin_nationalpark_infozentrum","http://cdn.pins.example/images/pins/v1/Naturinformationen/nationalpark-infozentrum.png"));
        poicategories.add(new Mapping("Naturerlebnispfad","poi_ec_pin_naturerlebnispfad","http://cdn.pins.example/images/pins/v1/Naturinformationen/naturerlebnispfad.png"));
        poicategories.add(new Mapping("Pavillon","poi_ec_pin_pavillon","http://cdn.pins.example/images/pins/v1/Naturinformationen/pavillon.png"));
        poicategories.add(new Mapping("Tier-Freigelände","poi_ec_pin_tier_freigelaende","http://cdn.pins.example/images/pins/v1/Naturinformationen/tier-freigelaende.png"));
        poicategories.add(new Mapping("Umweltstation","poi_ec_pin_umweltstation","http://cdn.pins.example/images/pins/v1/Naturinformationen/umweltstation.png"));
        poicategories.add(new Mapping("Geotop","poi_ec_pin_geotop","http://cdn.pins.example/images/pins/v1/Naturinformationen/geotop.png"));
        poicategories.add(new Mapping("Führungen","poi_ec_pin_fuehrung","http://cdn.pins.example/images/pins/v1/Naturinformationen/fuehrung.png"));
        poicategories.add(new Mapping("Themenwege","poi_ec_pin_themenweg","http://cdn.pins.example/images/pins/v1/Naturinformationen/themenweg.png"));
        // Berggipfel reuses the viewpoint pin name and picture from the excursion group, including
        // that group's folder. Changing the Aussichtspunkt picture file changes both entries.
        poicategories.add(new Mapping("Berggipfel","poi_ec_pin_aussicht","http://cdn.pins.example/images/pins/v1/ausflugsziele/aussicht.png"));
        // Mobilität & Service
        poicategories.add(new Mapping("Mobil und Service","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // Each of the ten mobility and service entries has its own pin name and its own picture in
        // one folder.
        poicategories.add(new Mapping("Bushaltestellen","poi_ec_pin_bushaltestelle","http://cdn.pins.example/images/pins/v1/Service/bushaltestelle.png"));
        poicategories.add(new Mapping("Parkmöglichkeiten","poi_ec_pin_parkmoeglichkeit","http://cdn.pins.example/images/pins/v1/Service/parkmoeglichkeit.png"));
        poicategories.add(new Mapping("Busunternehmen","poi_ec_pin_busunternehmen","http://cdn.pins.example/images/pins/v1/Service/busunternehmen.png"));
        poicategories.add(new Mapping("Autoverleih","poi_ec_pin_autoverleih","http://cdn.pins.example/images/pins/v1/Service/autoverleih.png"));
        poicategories.add(new Mapping("Taxi","poi_ec_pin_taxi","http://cdn.pins.example/images/pins/v1/Service/taxi.png"));
        poicategories.add(new Mapping("Fähren","poi_ec_pin_faehre","http://cdn.pins.example/images/pins/v1/Service/faehre.png"));
        poicategories.add(new Mapping("Bootsverleih","poi_ec_pin_bootsverleih","http://cdn.pins.example/images/pins/v1/Service/bootsverleih.png"));
        poicategories.add(new Mapping("Fahrradverleih/-reparatur","poi_ec_pin_fahrradleih_reparatur","http://cdn.pins.example/images/pins/v1/Service/fahrradleih-reparatur.png"));
        poicategories.add(new Mapping("Bahnhof","poi_ec_pin_bahnhof","http://cdn.pins.example/images/pins/v1/Service/bahnhof.png"));
        poicategories.add(new Mapping("Flughafen/Flugplatz","poi_ec_pin_flughafen","http://cdn.pins.example/images/pins/v1/Service/flughafen.png"));
        // eMobilität
        poicategories.add(new Mapping("eMobilität","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // These two picture file names use mixed case, unlike the lower-case pin names next to
        // them. The address is kept exactly as written.
        poicategories.add(new Mapping("eBike Verleihstation","poi_ec_pin_ebike_verleihstation","http://cdn.pins.example/images/pins/v1/emobilitaet/eBike_Verleihstation.png"));
        poicategories.add(new Mapping("eBike Ladestation","poi_ec_pin_ebike_ladestation","http://cdn.pins.example/images/pins/v1/emobilitaet/eBike_Ladestation.png"));
        // Interaktiv
        poicategories.add(new Mapping("Interaktiv","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // Panoramen, Videocasts and Videos all point to the same videocast pin name and picture.
        // The three labels resolve to one icon.
        poicategories.add(new Mapping("Panoramen","poi_ec_pin_videocast","http://cdn.pins.example/images/pins/v1/Interaktiv/videocast.png"));
        poicategories.add(new Mapping("Webcams","poi_ec_pin_webcam","http://cdn.pins.example/images/pins/v1/Interaktiv/webcam.png"));
        // Audioguide is paired with the podcast pin name and picture. The pairing is set only by
        // this line.
        poicategories.add(new Mapping("Audioguide","poi_ec_pin_podcast","http://cdn.pins.example/images/pins/v1/Interaktiv/podcast.png"));
        poicategories.add(new Mapping("Videocasts","poi_ec_pin_videocast","http://cdn.pins.example/images/pins/v1/Interaktiv/videocast.png"));
        poicategories.add(new Mapping("Videos","poi_ec_pin_videocast","http://cdn.pins.example/images/pins/v1/Interaktiv/videocast.png"));
        // 	Öffentliche Gebäude
        poicategories.add(new Mapping("Öffentliche Gebäude","poi_ec_pin_pin5_icon","http://pins.example/images/pins/v1/pin5_icon.png"));
        // The public-building group has nine specific entries, each with its own pin name and
        // picture.
        poicategories.add(new Mapping("Rathaus","poi_ec_pin_rathaus","http://cdn.pins.example/images/pins/v1/Gebaeude/rathaus.png"));
        poicategories.add(new Mapping("Tourist-Informationen","poi_ec_pin_tourist_info","http://cdn.pins.example/images/pins/v1/Gebaeude/tourist-info.png"));
        poicategories.add(new Mapping("Landratsamt","poi_ec_pin_landratsamt","http://cdn.pins.example/images/pins/v1/Gebaeude/landratsamt.png"));
        poicategories.add(new Mapping("Krankenhäuser","poi_ec_pin_krankenhaus","http://cdn.pins.example/images/pins/v1/Gebaeude/krankenhaus.png"));
        poicategories.add(new Mapping("Schulen","poi_ec_pin_schule","http://cdn.pins.example/images/pins/v1/Gebaeude/schule.png"));
        poicategories.add(new Mapping("Kindergärten","poi_ec_pin_kindergarten","http://cdn.pins.example/images/pins/v1/Gebaeude/kindergarten.png"));
        poicategories.add(new Mapping("Bücherei","poi_ec_pin_buecherei","http://cdn.pins.example/images/pins/v1/Gebaeude/buecherei.png"));
        poicategories.add(new Mapping("Ärzte","poi_ec_pin_arzt","http://cdn.pins.example/images/pins/v1/Gebaeude/arzt.png"));
        poicategories.add(new Mapping("Polizei","poi_ec_pin_polizei","http://cdn.pins.example/images/pins/v1/Gebaeude/polizei.png"));
        // Poi is stored with its own entry, ten group entries and all their specific entries.
        mainCategoryMappings.put(MainCategories.Poi, poicategories);

        // Ort
        CategoryMapping ortcategories = new CategoryMapping(MainCategories.Ort,"ort_ec_pin_pin6","http://pins.example/images/pins/v1/pin6.png");
        // Ort has no sub-categories, only its own label twice. The first entry carries the plain
        // pin name and picture that mirror the constructor.
        ortcategories.add(new Mapping("Ort","ort_ec_pin_pin6","http://pins.example/images/pins/v1/pin6.png"));
        // The second Ort entry carries the _icon variants, the same two-entry pattern as Hotel.
        // Both are passed to add, and CategoryMapping decides how they are handled.
        ortcategories.add(new Mapping("Ort","ort_ec_pin_pin6_icon","http://pins.example/images/pins/v1/pin6_icon.png"));
        // Stored under MainCategories.Ort with just those two entries.
        mainCategoryMappings.put(MainCategories.Ort, ortcategories);

        // Gebiet
        CategoryMapping gebietcategories = new CategoryMapping(MainCategories.Gebiet,"gebiet_ec_pin_pin7","http://pins.example/images/pins/v1/pin7.png");
        // Gebiet copies the Ort layout: its own entry with the plain pin and picture, then the
        // same label with the _icon variants.
        gebietcategories.add(new Mapping("Gebiet","gebiet_ec_pin_pin7","http://pins.example/images/pins/v1/pin7.png"));
        gebietcategories.add(new Mapping("Gebiet","gebiet_ec_pin_pin7_icon","http://pins.example/images/pins/v1/pin7_icon.png"));
        // Stored under MainCategories.Gebiet with two entries.
        mainCategoryMappings.put(MainCategories.Gebiet, gebietcategories);

        // Pauschale
        CategoryMapping pauschalecategories = new CategoryMapping(MainCategories.Pauschale,"","http://pins.example/images/pins/v1/pin8.png");
        // From Pauschale on, every entry, like the constructor call, passes an empty string as the
        // pin name. Only the picture address differs: the category entry uses the pin8 picture and
        // every sub-category the pin8_icon picture.
        pauschalecategories.add(new Mapping("Pauschale","","http://pins.example/images/pins/v1/pin8.png"));
        pauschalecategories.add(new Mapping("Romantik","","http://pins.example/images/pins/v1/pin8_icon.png"));
        // Near-identical texts, such as Wellness and Wellness und Gesundheit or Familie, Familie
        // und Kind and Familienurlaub, are separate labels. Each gets its own entry with the same
        // picture.
        pauschalecategories.add(new Mapping("Wellness","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Erholung","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Schlemmer","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Ge(h)nuss","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Advent / Weihnacht","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Familie","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Kultur","","http://pins.example/images/pins/v1/pin8_icon.png"));
        // Same text as an entry under Tour. This one has the empty pin name and the pin8 icon.
        pauschalecategories.add(new Mapping("Wandern","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Aktiv","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Natur","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Winter","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Wanderhöfe","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Frühling","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Motorrad","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Sommer","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Gesundheit","","http://pins.example/images/pins/v1/pin8_icon.png"));
        // Third entry with the text Reiten, after Tour and Poi. Each lives in its own
        // CategoryMapping.
        pauschalecategories.add(new Mapping("Reiten","","http://pins.example/images/pins/v1/pin8_icon.png"));
        // Radfahren is also listed under Tour. Radeln further down is a distinct label with the
        // same picture.
        pauschalecategories.add(new Mapping("Radfahren","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Familie und Kind","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Wellness und Gesundheit","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Fit und Aktiv","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Städte und Kultur","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Bier und Kulinarik","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Angeln","","http://pins.example/images/pins/v1/pin8_icon.png"));
        // Golf is also listed under Poi, where it has its own pin name and picture.
        pauschalecategories.add(new Mapping("Golf","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Goldsteig","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Radeln","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Familienurlaub","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Kultur und Genuss","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Städtereisen","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Herbst","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Spezialangebote","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Kulinarik und mehr","","http://pins.example/images/pins/v1/pin8_icon.png"));
        // Ski-Alpin is also listed under Poi. Ski Langlauf below is a different string from
        // Langlauf in Tour and Poi.
        pauschalecategories.add(new Mapping("Ski-Alpin","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Ski Langlauf","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Aktiv-Winter","","http://pins.example/images/pins/v1/pin8_icon.png"));
        pauschalecategories.add(new Mapping("Specials","","http://pins.example/images/pins/v1/pin8_icon.png"));
        // Thirty-eight sub-categories plus the Pauschale entry itself are stored under
        // MainCategories.Pauschale.
        mainCategoryMappings.put(MainCategories.Pauschale, pauschalecategories);

        // Artikel
        CategoryMapping artikelcategories = new CategoryMapping(MainCategories.Artikel,"","http://pins.example/images/pins/v1/pin9.png");
        // Artikel uses the Pauschale layout: an empty pin name throughout, the pin9 picture for
        // its own entry and the pin9_icon picture for its four sub-categories.
        artikelcategories.add(new Mapping("Artikel","","http://pins.example/images/pins/v1/pin9.png"));
        // Every sub-category of Artikel shares one picture, so nothing but the label tells them
        // apart.
        artikelcategories.add(new Mapping("Redaktioneller Artikel","","http://pins.example/images/pins/v1/pin9_icon.png"));
        artikelcategories.add(new Mapping("Karten","","http://pins.example/images/pins/v1/pin9_icon.png"));
        artikelcategories.add(new Mapping("Wanderkarte","","http://pins.example/images/pins/v1/pin9_icon.png"));
        artikelcategories.add(new Mapping("Radkarte","","http://pins.example/images/pins/v1/pin9_icon.png"));
        // After this last put the map holds nine keys, one for each category built above. Because
        // the map was created fresh at the start of init, any MainCategories constant not stored
        // here has no entry.
        mainCategoryMappings.put(MainCategories.Artikel,artikelcategories);
    }

}
