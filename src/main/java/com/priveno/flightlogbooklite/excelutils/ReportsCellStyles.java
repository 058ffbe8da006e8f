/*
 * Builds named sets of Apache POI cell styles for spreadsheet reports. Each static method takes a
 * Workbook, creates fonts and styles inside that workbook, and returns a new HashMap from a style
 * name to its CellStyle. Report code then looks up styles by these exact key strings. Styles and
 * fonts belong to the workbook that created them, so a returned map must only be used on cells of
 * that workbook. Every call adds new fonts and styles to the workbook, so building each map once
 * per workbook and reusing it keeps the style count down. The two maps use different keys and
 * share no state.
 */
package com.priveno.flightlogbooklite.excelutils;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Has no fields; all of its work is done by the static factory methods.
 */
public class ReportsCellStyles {

    /**
     * Creates the body styles of a report: plain bold text, four coloured bordered headers,
     * bordered value cells in several alignments, one borderless bold value and two filled year
     * styles. A misspelt key gets null from the HashMap rather than a default style.
     */
    public static Map<String, CellStyle> createStyles_GENERIC_REPORT(Workbook wb){
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style;

        //Fonts
        Font fontBold = wb.createFont();
        // fontBold is one Font object shared by every bold style below, so changing it later
        // changes all of them at once.
        fontBold.setBold(true);
        Font fontBoldWh = wb.createFont();
        fontBoldWh.setBold(true);
        fontBoldWh.setColor(IndexedColors.WHITE.getIndex());

        //No borders, simple font bold
        style = wb.createCellStyle();
        style.setFont(fontBold);
        styles.put("SIMPLE_BOLD", style);

        //No borders, simple header right-aligned
        style = wb.createCellStyle();
        style.setFont(fontBold);
        style.setAlignment(HorizontalAlignment.RIGHT);
        styles.put("SIMPLE_BOLD_ALIGNED_RIGHT_TEXT", style);

        //List header for Simulators
        style = wb.createCellStyle();
        // The fill colour is only drawn because the fill pattern is set to solid further down;
        // without a pattern the cell stays unfilled.
        style.setFillForegroundColor(IndexedColors.SKY_BLUE.getIndex());                                //Fill BG Color
        // Each side needs both a border style and a colour; the colour alone draws no line.
        style.setBorderTop(BorderStyle.THIN); style.setTopBorderColor(IndexedColors.BLACK.getIndex());   //border top color
        style.setBorderRight(BorderStyle.THIN); style.setRightBorderColor(IndexedColors.BLACK.getIndex());   //border right color
        style.setBorderBottom(BorderStyle.THIN); style.setBottomBorderColor(IndexedColors.BLACK.getIndex());   //border bottom color
        style.setBorderLeft(BorderStyle.THIN); style.setLeftBorderColor(IndexedColors.BLACK.getIndex());   //border left color
        style.setFont(fontBold);                                                                        //Text font
        style.setAlignment(HorizontalAlignment.CENTER);                                         //Text align centered
        // The pattern is passed as the enum's ordinal cast to short, so this depends on
        // FillPatternType's declaration order matching the numeric pattern codes that this
        // overload expects.
        style.setFillPattern((short)FillPatternType.SOLID_FOREGROUND.ordinal());                        //Fill BG color pattern
        styles.put("LIST_HEAD_SIM", style);

        //List header for Flights
        style = wb.createCellStyle();
        // Same layout as LIST_HEAD_SIM with a yellow fill; the four header styles differ only in
        // fill colour, so a change to borders, font or alignment must be made in all four blocks.
        style.setFillForegroundColor(IndexedColors.YELLOW.getIndex());                                //Fill BG Color
        style.setBorderTop(BorderStyle.THIN); style.setTopBorderColor(IndexedColors.BLACK.getIndex());   //border top color
        style.setBorderRight(BorderStyle.THIN); style.setRightBorderColor(IndexedColors.BLACK.getIndex());   //border right color
        style.setBorderBottom(BorderStyle.THIN); style.setBottomBorderColor(IndexedColors.BLACK.getIndex());   //border bottom color
        style.setBorderLeft(BorderStyle.THIN); style.setLeftBorderColor(IndexedColors.BLACK.getIndex());   //border left color
        style.setFont(fontBold);                                                                        //Text font
        style.setAlignment(HorizontalAlignment.CENTER);                                         //Text align centered
        style.setFillPattern((short)FillPatternType.SOLID_FOREGROUND.ordinal());                        //Fill BG color pattern
        styles.put("LIST_HEAD_FLIGHT", style);

        //List header, green
        style = wb.createCellStyle();
        // Green variant of the bordered, bold, centred header.
        style.setFillForegroundColor(IndexedColors.SEA_GREEN.getIndex());                                //Fill BG Color
        style.setBorderTop(BorderStyle.THIN); style.setTopBorderColor(IndexedColors.BLACK.getIndex());   //border top color
        style.setBorderRight(BorderStyle.THIN); style.setRightBorderColor(IndexedColors.BLACK.getIndex());   //border right color
        style.setBorderBottom(BorderStyle.THIN); style.setBottomBorderColor(IndexedColors.BLACK.getIndex());   //border bottom color
        style.setBorderLeft(BorderStyle.THIN); style.setLeftBorderColor(IndexedColors.BLACK.getIndex());   //border left color
        style.setFont(fontBold);                                                                        //Text font
        style.setAlignment(HorizontalAlignment.CENTER);                                         //Text align centered
        style.setFillPattern((short)FillPatternType.SOLID_FOREGROUND.ordinal());                        //Fill BG color pattern
        styles.put("LIST_HEAD_GREEN", style);

        //List header, orange
        style = wb.createCellStyle();
        // Orange variant of the bordered, bold, centred header.
        style.setFillForegroundColor(IndexedColors.ORANGE.getIndex());                                //Fill BG Color
        style.setBorderTop(BorderStyle.THIN); style.setTopBorderColor(IndexedColors.BLACK.getIndex());   //border top color
        style.setBorderRight(BorderStyle.THIN); style.setRightBorderColor(IndexedColors.BLACK.getIndex());   //border right color
        style.setBorderBottom(BorderStyle.THIN); style.setBottomBorderColor(IndexedColors.BLACK.getIndex());   //border bottom color
        style.setBorderLeft(BorderStyle.THIN); style.setLeftBorderColor(IndexedColors.BLACK.getIndex());   //border left color
        style.setFont(fontBold);                                                                        //Text font
        style.setAlignment(HorizontalAlignment.CENTER);                                         //Text align centered
        style.setFillPattern((short)FillPatternType.SOLID_FOREGROUND.ordinal());                        //Fill BG color pattern
        styles.put("LIST_HEAD_ORANGE", style);

        //List values - borders - Left and right align
        style = wb.createCellStyle();
        // Plain value cell: thin black borders on all sides, normal font, no fill; the next style
        // repeats this with right alignment.
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        styles.put("LIST_VALUE_LEFT", style);
        style = wb.createCellStyle();
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        // LIST_VALUE_RIGHT is the right-aligned twin of LIST_VALUE_LEFT and differs only in this
        // line.
        style.setAlignment(HorizontalAlignment.RIGHT);
        styles.put("LIST_VALUE_RIGHT", style);

        //List values - borders - Bold
        style = wb.createCellStyle();
        // The bold value styles repeat the bordered value cell with fontBold and differ only in
        // alignment: centred here, then left, then right.
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setFont(fontBold);
        styles.put("LIST_VALUE_BOLD", style);
        style = wb.createCellStyle();
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(fontBold);
        styles.put("LIST_VALUE_LEFT_BOLD", style);
        style = wb.createCellStyle();
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(HorizontalAlignment.RIGHT);
        style.setFont(fontBold);
        styles.put("LIST_VALUE_RIGHT_BOLD", style);
        // Unlike the other LIST_VALUE styles this one sets no borders, so it keeps only right
        // alignment and the bold font.
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.RIGHT);
        style.setFont(fontBold);
        styles.put("LIST_VALUE_RIGHT_BOLD_BORDERLESS", style);

        //Year values, light yellow and gray fills
        style = wb.createCellStyle();
        // The year styles combine a solid fill with the bordered bold value cell: light yellow
        // aligned left here, 25 percent grey aligned right next.
        style.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.getIndex());
        style.setFillPattern((short)FillPatternType.SOLID_FOREGROUND.ordinal());
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(fontBold);
        styles.put("LIST_VALUE_YEAR_LIGHTYELLOW", style);
        style = wb.createCellStyle();
        // Grey fill for LIST_VALUE_YEAR_GRAY; as with the yellow one, the solid pattern on the
        // next line is what makes the colour visible.
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern((short)FillPatternType.SOLID_FOREGROUND.ordinal());
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(HorizontalAlignment.RIGHT);
        style.setFont(fontBold);
        styles.put("LIST_VALUE_YEAR_GRAY", style);

        // The caller gets a mutable HashMap and can add or replace entries without affecting the
        // workbook's styles.
        return styles;
    }
    /**
     * Creates the styles for the report heading area: title, subtitle, report title, tab name and
     * disclaimer text. All of them are left-aligned and borderless and differ only in font. These
     * fonts are new objects in the workbook, separate from the ones in the body-style method.
     */
    public static Map<String, CellStyle> createStyles_REPORT_COMMON_HEADER(Workbook wb){
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style;

        //Fonts
        Font fontBold = wb.createFont();
        // An 18-point bold font for HEADER_TITLE; fonts whose size is not set keep the workbook's
        // default height.
        fontBold.setBold(true); fontBold.setFontHeightInPoints((short)18);
        Font fontBoldCursive = wb.createFont();
        // Bold italic gold font for HEADER_SUBTITLE; colours here come from HSSFColor constants,
        // while the body styles use IndexedColors, and both supply a palette index as a short.
        fontBoldCursive.setBold(true); fontBoldCursive.setItalic(true); fontBoldCursive.setColor(HSSFColor.GOLD.index);
        Font fontBoldMiddle = wb.createFont();
        // A 14-point bold font for REPORT_TITLE, between the 18-point header title and the default
        // size.
        fontBoldMiddle.setBold(true); fontBoldMiddle.setFontHeightInPoints((short)14);
        Font font80Percent = wb.createFont();
        // Dark grey font, 80 percent, for REPORT_TAB; the italic copy below is used by
        // GENERIC_DISCL.
        font80Percent.setColor(HSSFColor.GREY_80_PERCENT.index);
        Font fontCursive80Percent = wb.createFont();
        fontCursive80Percent.setColor(HSSFColor.GREY_80_PERCENT.index);
        fontCursive80Percent.setItalic(true);

        //Title and subtitle
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(fontBold);
        styles.put("HEADER_TITLE", style);
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(fontBoldCursive);
        styles.put("HEADER_SUBTITLE", style);

        //Report title and Tab title
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(fontBoldMiddle);
        styles.put("REPORT_TITLE", style);
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(font80Percent);
        styles.put("REPORT_TAB", style);
        // GENERIC_DISCL uses the grey italic font and is the only italic style besides the gold
        // subtitle.
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(fontCursive80Percent);
        styles.put("GENERIC_DISCL", style);
        // The returned map holds exactly the five heading keys and does not include the body
        // styles.
        return styles;
    }
}
