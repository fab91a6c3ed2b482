/*
 * Holds a fixed catalogue of application descriptions as public constants, along with one shared
 * factory object whose getters return per-product release-date strings. Each ApplicationModel
 * constant is built once, during class initialisation, from a display name, vendor string,
 * version, fully qualified class name, year range and a pair of LicenseModel settings. Callers
 * read the static fields directly, while the release dates can also be read through getInstance().
 * No shown code changes any field after initialisation. Static fields are initialised in textual
 * order, so instance is created before any model constant.
 */
package com.daltevex.application;

import com.daltevex.license.LicenseModel;

public class ApplicationModelFactory {

    /**
     * Created eagerly when the class is initialised, so getInstance() needs no locking and never
     * returns null. No shown code reassigns it, and because it is private, subclasses cannot
     * replace it.
     */
    private static ApplicationModelFactory instance = new ApplicationModelFactory();

    /**
     * Returns the same object on every call, namely the one built above; there is no lazy creation
     * path.
     */
    public static ApplicationModelFactory getInstance() {
        return instance;
    }

    /**
     * Protected rather than private, so subclasses and classes in this package can create their
     * own instances, for example to override the release-date getters. Such instances are separate
     * from the one getInstance() returns.
     */
    protected ApplicationModelFactory() {}

    /**
     * A compile-time constant, so Java copies its value into every class that references it; after
     * a change, those classes must be recompiled as well. TREEMAP below writes the same version as
     * a literal instead of reading this field, so the two values are edited independently.
     */
    public static final String TREEMAP_VERSION = "2019.3.0";

    /**
     * Each release-date constant is paired with an instance getter that returns it unchanged.
     * Because the getters are public and not final, a subclass can report other dates while the
     * constants stay fixed. None of the models built below is given any of these dates.
     */
    public static final String CARTOPLOT_RELEASE_DATE = "December 20, 2019";
    public String getCartoplotReleaseDate() {
        return CARTOPLOT_RELEASE_DATE;
    }
    /**
     * Same pattern as the pair above: a compile-time string constant plus an overridable getter on
     * the shared instance, with no link to any ApplicationModel in this class.
     */
    public static final String HIGHD_RELEASE_DATE = "December 20, 2019";
    public String getHighdReleaseDate() {
        return HIGHD_RELEASE_DATE;
    }
    public static final String SURVEYVISUALIZER_RELEASE_DATE = "December 20, 2019";
    public String getSurveyvisualizerReleaseDate() {
        return SURVEYVISUALIZER_RELEASE_DATE;
    }
    public static final String TABLEBROWSER_RELEASE_DATE = "December 20, 2019";
    public String getTablebrowserReleaseDate() {
        return TABLEBROWSER_RELEASE_DATE;
    }
    public static final String TREEMAP_RELEASE_DATE = "December 20, 2019";
    public String getTreemapReleaseDate() {
        return TREEMAP_RELEASE_DATE;
    }
    public static final String TRENDDISPLAY_RELEASE_DATE = "December 20, 2019";
    public String getTrenddisplayReleaseDate() {
        return TRENDDISPLAY_RELEASE_DATE;
    }
    public static final String VISFLUX_RELEASE_DATE = "December 20, 2019";
    public String getVisfluxReleaseDate() {
        return VISFLUX_RELEASE_DATE;
    }

    /**
     * Every entry passes its arguments in the same order: display name, vendor string, version
     * string, fully qualified class name, year range, LicenseModel.Validity,
     * LicenseModel.Expiration. Across the whole table, the last two arguments appear in only two
     * pairings: ProductMajorVersionNumber with CurrentDate, and Product with ReleaseDate.
     */
    public static final ApplicationModel CARTORAMA_V0 = new SimpleApplicationModel("Cartorama", "Vendor Example", "0.7.2", "com.daltevex.application.cartorama.Cartorama", "2005-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final ApplicationModel ELASTOMATIC_V0 = new SimpleApplicationModel("Elastomatic", "Vendor Example", "0.5.0", "com.daltevex.application.elastomatic.Elastomatic", "2000-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final ApplicationModel VISUALPIVOT_V1 = new SimpleApplicationModel("VisualPivot", "Vendor Example", "1.0rc1", "com.daltevex.application.visualpivot.VisualPivot", "2016-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Every entry whose version begins with a four-digit year, such as "2019.1.0" here, uses
     * Validity.Product with Expiration.ReleaseDate. Every other entry, such as "0.7.2" or "1.0rc1"
     * above, uses ProductMajorVersionNumber with CurrentDate. A new entry should follow whichever
     * pairing matches its version scheme.
     */
    public static final ApplicationModel VISFLUX = new SimpleApplicationModel("VisFlux", "Vendor Example", "2019.1.0", "com.daltevex.application.visflux.VisFlux", "2014-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel VISFLUX_SERVER = new SimpleApplicationModel("VisFlux Server", "Vendor Example", "2019.1.0", "com.daltevex.application.visflux.server.rest.VisFluxRestApplication", "2014-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * CARTOPLOT_V1 and CARTOPLOT name the same class,
     * "com.daltevex.application.cartoplot.CartoPlot", and the same display name. Only the version
     * and licence settings tell them apart, so a lookup by class name alone cannot separate them.
     */
    public static final ApplicationModel CARTOPLOT_V1 = new SimpleApplicationModel("CartoPlot", "Vendor Example", "1.0rc1", "com.daltevex.application.cartoplot.CartoPlot", "2014-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel CARTOPLOT = new SimpleApplicationModel("CartoPlot", "Vendor Example", "2019.1.0", "com.daltevex.application.cartoplot.CartoPlot", "2014-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel CARTOPLOT_SERVER = new SimpleApplicationModel("CartoPlot Server", "Vendor Example", "2019.1.0", "com.daltevex.application.cartoplot.server.rest.CartoPlotRestApplication", "2014-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    /**
     * The API entries, here and for the other product families, name a class outside the
     * com.daltevex.application package, unlike their desktop and server siblings.
     */
    public static final ApplicationModel CARTOPLOT_API = new SimpleApplicationModel("CartoPlot API", "Vendor Example", "2019.1.0", "com.daltevex.cartoplot.CartoPlot", "2014-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * TRENDDISPLAY_V3 and TRENDDISPLAY differ by the v3 subpackage in their class names, so a
     * lookup by class name does separate these two, even though their display names match.
     */
    public static final ApplicationModel TRENDDISPLAY_V3 = new SimpleApplicationModel("TrendDisplay", "Vendor Example", "3.0rc1", "com.daltevex.application.trenddisplay.v3.TrendDisplay", "2014-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel TRENDDISPLAY = new SimpleApplicationModel("TrendDisplay", "Vendor Example", "2019.1.0", "com.daltevex.application.trenddisplay.TrendDisplay", "2014-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel TRENDDISPLAY_SERVER = new SimpleApplicationModel("TrendDisplay Server", "Vendor Example", "2019.1.0", "com.daltevex.application.trenddisplay.server.rest.TrendDisplayRestApplication", "2014-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel TRENDDISPLAY_API = new SimpleApplicationModel("TrendDisplay AI", "Vendor Example", "2019.1.0", "com.daltevex.trenddisplay.TrendDisplay", "2014-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    public static final ApplicationModel TABLEBROWSER = new SimpleApplicationModel("TableBrowser", "Vendor Example", "2019.1.0", "com.daltevex.application.tablebrowser.TableBrowser", "2018-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel TABLEBROWSER_SERVER = new SimpleApplicationModel("TableBrowser Server", "Vendor Example", "2019.1.0", "com.daltevex.application.tablebrowser.server.rest.TableBrowserRestApplication", "2018-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * HIGHD_V1 and HIGHD share a display name but not a class name: the newer entry's class sits
     * in a swing subpackage.
     */
    public static final ApplicationModel HIGHD_V1 = new SimpleApplicationModel("High-D", "Vendor Example", "1.0rc13", "com.daltevex.application.high_d.High_D", "2013-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    /**
     * HIGHD_API_V1 and HIGHD_API name the same class, "com.daltevex.high_d.High_D". A lookup by
     * class name alone cannot separate them.
     */
    public static final ApplicationModel HIGHD_API_V1 = new SimpleApplicationModel("High-D API", "Vendor Example", "1.0rc13", "com.daltevex.high_d.High_D", "2013-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel HIGHD = new SimpleApplicationModel("High-D", "Vendor Example", "2019.3.0", "com.daltevex.application.high_d.swing.HighD", "2013-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel HIGHD_SERVER = new SimpleApplicationModel("High-D Server", "Vendor Example", "2019.3.0", "com.daltevex.application.highd.server.rest.HighDRestApplication", "2005-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel HIGHD_API = new SimpleApplicationModel("High-D API", "Vendor Example", "2019.3.0", "com.daltevex.high_d.High_D", "2013-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    public static final ApplicationModel MOLAP_V1 = new SimpleApplicationModel("MOLAP", "Vendor Example", "1.0rc1", "com.daltevex.olap.Test", "2014-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Shared by the three InfoScope entries below, so their versions always move together. Because
     * it is a compile-time constant, its value is also inlined into any other class that reads it.
     */
    public static final String INFOSCOPE_VERSION = "3.6.1";
    public static final ApplicationModel INFOSCOPE_V3 = new SimpleApplicationModel("InfoScope", "Vendor Example", INFOSCOPE_VERSION, "com.daltevex.application.info.scope.v3.InfoScope", "2002-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel INFOSCOPE_APPLET_V3 = new SimpleApplicationModel("InfoScope Applet", "Vendor Example", INFOSCOPE_VERSION, "com.daltevex.application.info.scope.v3.InfoScopeApplet", "2002-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel INFOSCOPE_PRO_V3 = new SimpleApplicationModel("InfoScope Professional", "Vendor Example", INFOSCOPE_VERSION, "com.daltevex.application.info.scope.v3.InfoScopeProfessional", "2002-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Shared by TREEMAP_API_V1 and TREEMAP_V1. These two name different classes, so unlike the
     * later API entries, the first-generation API is distinct from the desktop entry by class
     * name.
     */
    public static final String TREEMAP_V1_VERSION = "1.9.22";
    public static final ApplicationModel TREEMAP_API_V1 = new SimpleApplicationModel("TreeMap API", "Vendor Example", TREEMAP_V1_VERSION, "com.daltevex.treemap.MTreeMap", "2005-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel TREEMAP_V1 = new SimpleApplicationModel("TreeMap", "Vendor Example", TREEMAP_V1_VERSION, "com.daltevex.application.treemap.TreeMap", "2005-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * TREEMAP_V1, TREEMAP_V2 and TREEMAP_V3 sit in differently named packages, so their class
     * names are distinct even though all three use the display name "TreeMap".
     */
    public static final ApplicationModel TREEMAP_V2 = new SimpleApplicationModel("TreeMap", "Vendor Example", "2.8.1", "com.daltevex.application.treemap.v2.TreeMap", "2005-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    /**
     * TREEMAP_API_V2, TREEMAP_API_V3 and TREEMAP_API all name "com.daltevex.treemap.TreeMap" and
     * differ only in version and licence settings.
     */
    public static final ApplicationModel TREEMAP_API_V2 = new SimpleApplicationModel("TreeMap API", "Vendor Example", "2.8.1", "com.daltevex.treemap.TreeMap", "2005-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final ApplicationModel TREEMAP_V3 = new SimpleApplicationModel("TreeMap", "Vendor Example", "3.8.3", "com.daltevex.application.treemap.v3.TreeMap", "2005-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel TREEMAP_API_V3 = new SimpleApplicationModel("TreeMap API", "Vendor Example", "3.8.3", "com.daltevex.treemap.TreeMap", "2005-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    /**
     * The server entry for the third major line names a Vaadin UI class, while TREEMAP_SERVER
     * below names a REST application class. Code that starts or recognises servers by class name
     * sees two different kinds.
     */
    public static final ApplicationModel TREEMAP_SERVER_V3 = new SimpleApplicationModel("TreeMap Server", "Vendor Example", "3.8.3", "com.daltevex.application.treemap.server.vaadin.TreeMapUI", "2005-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * TREEMAP_V2018 and TREEMAP share both the swing class name and the display name and differ
     * only in version. Code that must tell them apart has to compare versions, not class names.
     */
    public static final ApplicationModel TREEMAP_V2018 = new SimpleApplicationModel("TreeMap", "Vendor Example", "2018.1.1", "com.daltevex.application.treemap.swing.TreeMap", "2005-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel TREEMAP = new SimpleApplicationModel("TreeMap", "Vendor Example", "2019.3.0", "com.daltevex.application.treemap.swing.TreeMap", "2005-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel TREEMAP_API = new SimpleApplicationModel("TreeMap API", "Vendor Example", "2019.3.0", "com.daltevex.treemap.TreeMap", "2005-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    /**
     * Like the other year-numbered server entries, this one names a class in a server.rest
     * subpackage and uses the Product and ReleaseDate pairing.
     */
    public static final ApplicationModel TREEMAP_SERVER = new SimpleApplicationModel("TreeMap Server", "Vendor Example", "2019.3.0", "com.daltevex.application.treemap.server.rest.TreeMapRestApplication", "2005-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * MASTERPLAN_V1 and MASTERPLAN_V2 differ by the v2 subpackage in their class names, and each
     * writes its version as a literal rather than through a shared constant.
     */
    public static final ApplicationModel MASTERPLAN_V1 = new SimpleApplicationModel("Masterplan", "Vendor Example", "1.4.3", "com.daltevex.application.masterplan.Masterplan", "2004-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel MASTERPLAN_V2 = new SimpleApplicationModel("Masterplan", "Vendor Example", "2.0.2", "com.daltevex.application.masterplan.v2.Masterplan", "2004-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final ApplicationModel STUDYBROWSER_V1 = new SimpleApplicationModel("StudyBrowser", "Vendor Example", "1.1.4", "com.daltevex.application.studybrowser.StudyBrowser", "2006-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * SURVEYVISUALIZER and SURVEYVISUALIZER_SERVER repeat the version "2019.3.0" as literals;
     * nothing ties them to each other or to TREEMAP_VERSION, so each must be edited separately.
     */
    public static final ApplicationModel SURVEYVISUALIZER = new SimpleApplicationModel("SurveyVisualizer", "Vendor Example", "2019.3.0", "com.daltevex.application.surveyvisualizer.swing.SurveyVisualizer", "2002-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel SURVEYVISUALIZER_SERVER = new SimpleApplicationModel("SurveyVisualizer Server", "Vendor Example", "2019.3.0", "com.daltevex.application.surveyvisualizer.server.rest.SurveyVisualizerRestApplication", "2005-2019", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Used by the two entries below, so both always carry the same version. WAREHOUSEVIEWER_V2
     * takes its own constant further down.
     */
    public static final String WAREHOUSEVIEWER_VERSION = "1.1.1";
    /**
     * Here the vendor string and the display name are the same value. In the vendor-example
     * entries above, the vendor differs from the name.
     */
    public static final ApplicationModel SWISSRE_V1 = new SimpleApplicationModel("Client Alpha", "Client Alpha", WAREHOUSEVIEWER_VERSION, "com.daltevex.application.swissre.SwissRe", "2013-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final ApplicationModel WAREHOUSEVIEWER_V1 = new SimpleApplicationModel("Warehouse Viewer", "Client Alpha", WAREHOUSEVIEWER_VERSION, "com.daltevex.application.swissre.WarehouseViewer", "2013-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    /**
     * WAREHOUSEVIEWER_V1 and WAREHOUSEVIEWER_V2 share a display name but use different class names
     * and separate version constants, so each can be changed without affecting the other.
     */
    public static final String WAREHOUSEVIEWER_VERSION_V2 = "2.0.1";
    public static final ApplicationModel WAREHOUSEVIEWER_V2 = new SimpleApplicationModel("Warehouse Viewer", "Client Alpha", WAREHOUSEVIEWER_VERSION_V2, "com.daltevex.application.swissre.v2.WarehouseViewerV2", "2013-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Each remaining entry takes its version from a constant declared just above it. None of these
     * constants is shared with another entry, so changing one affects only its own model and any
     * other class compiled against it.
     */
    public static final String VCS_IAUL_VERSION = "1.4.1";
    public static final ApplicationModel VCS_IAUL_V1 = new SimpleApplicationModel("interaktive Auto-Umweltliste", "Client Beta", VCS_IAUL_VERSION, "com.daltevex.application.iaul.gwt.client.iAULEntryPoint", "2016-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final String FITZ_REPORT_VERSION = "1.8.4";
    public static final ApplicationModel FITZ_REPORT_V1 = new SimpleApplicationModel("Client Gamma Report", "Client Gamma", FITZ_REPORT_VERSION, "com.daltevex.www.fitzpartners.vaadin.report.Report", "2016-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final String FITZ_PERFFEE_VERSION = "1.4.0";
    /**
     * This entry and the next name entry-point classes under gwt.client subpackages and share a
     * vendor string. Their year ranges and version constants are separate.
     */
    public static final ApplicationModel FITZ_PERFFEE_V1 = new SimpleApplicationModel("Client Gamma Performance Fee", "Client Gamma", FITZ_PERFFEE_VERSION, "com.daltevex.application.perffee.gwt.client.PerfFeeEntryPoint", "2016-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    public static final String FITZ_CHARGES_VERSION = "1.2.1";
    public static final ApplicationModel FITZ_CHARGES_V1 = new SimpleApplicationModel("Client Gamma Fund Charges", "Client Gamma", FITZ_CHARGES_VERSION, "com.daltevex.application.charges.gwt.client.ChargesEntryPoint", "2017-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final String MULTICHANNEL_VERSION = "0.1.0";
    /**
     * Non-year version "0.1.0", so by the table's rule it uses ProductMajorVersionNumber with
     * CurrentDate.
     */
    public static final ApplicationModel MULTICHANNEL_V1 = new SimpleApplicationModel("MultiChannel Tool", "Client Delta", MULTICHANNEL_VERSION, "com.daltevex.application.multichannel.client.MultiChannelEntryPoint", "2017-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final String RETAIL_QUILT_DISTILLER_VERSION = "2.0.0";
    /**
     * The last entry. Its version "2.0.0" is not year-numbered, so it uses the same major-version
     * licence pairing as every other non-year entry in the table.
     */
    public static final ApplicationModel RETAIL_QUILT_DISTILLER = new SimpleApplicationModel("Retail Quilt Distiller", "Client Epsilon", RETAIL_QUILT_DISTILLER_VERSION, "com.daltevex.www.bayfieldtraining.vaadin.BayfieldTrainingUI", "2017-2019", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

}
