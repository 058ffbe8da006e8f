package com.priveno.flightlogbooklite.excelutils;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Builds the maps of named cell styles of the printable logbook (JEPPESEN layout). As with
 * ReportsCellStyles, each call adds new fonts and styles to the given workbook, so each map is
 * built once per workbook and reused. Keys must match the callers' strings exactly, since an
 * unknown key yields null from the map.
 */
public class PrintableLogbookCellStyles {

    /**
     * Cover page: the frame around each half (BORDERED_*), the title and subtitle of the left half
     * and the LABLE / VALUE pairs of the holder's data on the right half.
     */
    public static Map<String, CellStyle> createStyles_JEPPESEN_COVER(Workbook wb){
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style;

        //Fonts
        Font fontTitle = wb.createFont();
        fontTitle.setBold(true); fontTitle.setFontHeightInPoints((short)24);
        Font fontSubtitle = wb.createFont();
        fontSubtitle.setItalic(true); fontSubtitle.setFontHeightInPoints((short)12);
        Font fontBold = wb.createFont();
        fontBold.setBold(true);

        //Frame: a medium black border on the outer sides of the corner and edge cells
        styles.put("BORDERED_TOP_LEFT", createBorderedStyle(wb, true, false, false, true));
        styles.put("BORDERED_TOP", createBorderedStyle(wb, true, false, false, false));
        styles.put("BORDERED_TOP_RIGHT", createBorderedStyle(wb, true, true, false, false));
        styles.put("BORDERED_LEFT", createBorderedStyle(wb, false, false, false, true));
        styles.put("BORDERED_RIGHT", createBorderedStyle(wb, false, true, false, false));
        styles.put("BORDERED_BOTTOM_LEFT", createBorderedStyle(wb, false, false, true, true));
        styles.put("BORDERED_BOTTOM", createBorderedStyle(wb, false, false, true, false));
        styles.put("BORDERED_BOTTOM_RIGHT", createBorderedStyle(wb, false, true, true, false));

        //Title and subtitle, centred in their merged regions
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setFont(fontTitle);
        styles.put("TITLE", style);
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setFont(fontSubtitle);
        styles.put("SUBTITLE", style);

        //Holder's data: bold label, plain value
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(fontBold);
        styles.put("LABLE", style);
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        styles.put("VALUE", style);

        return styles;
    }

    /**
     * Column headers of each page: the column numbers (NUMBER), the column titles (TEXT_BOLD) and
     * the sub-titles (TEXT_PLAIN). All are bordered, centred and wrapped, since the titles hold
     * line breaks.
     */
    public static Map<String, CellStyle> createStyles_JEPPESEN_HEADER(Workbook wb){
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style;

        //Fonts
        Font fontSmall = wb.createFont();
        fontSmall.setFontHeightInPoints((short)8);
        Font fontBold = wb.createFont();
        fontBold.setBold(true); fontBold.setFontHeightInPoints((short)9);
        Font fontPlain = wb.createFont();
        fontPlain.setFontHeightInPoints((short)9);

        style = createThinBorderedStyle(wb, HorizontalAlignment.CENTER);
        style.setFont(fontSmall);
        styles.put("NUMBER", style);

        style = createThinBorderedStyle(wb, HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setWrapText(true);
        style.setFont(fontBold);
        styles.put("TEXT_BOLD", style);

        style = createThinBorderedStyle(wb, HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setWrapText(true);
        style.setFont(fontPlain);
        styles.put("TEXT_PLAIN", style);

        return styles;
    }

    /**
     * Log rows on a white background.
     */
    public static Map<String, CellStyle> createStyles_JEPPESEN_ROW_WHITE(Workbook wb){
        return createRowStyles(wb, null);
    }

    /**
     * Log rows on a light grey background; the rows alternate between white and grey.
     */
    public static Map<String, CellStyle> createStyles_JEPPESEN_ROW_GRAY(Workbook wb){
        return createRowStyles(wb, IndexedColors.GREY_25_PERCENT.getIndex());
    }

    /**
     * Totals and partials at the foot of each page, the certification box and the page numbers.
     * The BORDERED_SIDES_* styles have left and right borders only, so stacked cells form one
     * box; the *_BOTTOM_* ones also close it at the bottom.
     */
    public static Map<String, CellStyle> createStyles_JEPPESEN_TOTALS_AND_PARTIALS(Workbook wb){
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style;

        //Fonts
        Font fontBold = wb.createFont();
        fontBold.setBold(true);
        Font fontSmallItalic = wb.createFont();
        fontSmallItalic.setItalic(true); fontSmallItalic.setFontHeightInPoints((short)8);

        style = createSidesBorderedStyle(wb, HorizontalAlignment.CENTER);
        styles.put("BORDERED_SIDES_ALIGN_CENTER", style);

        style = createSidesBorderedStyle(wb, HorizontalAlignment.RIGHT);
        style.setFont(fontBold);
        styles.put("BORDERED_SIDES_ALIGN_RIGHT", style);

        style = createSidesBorderedStyle(wb, HorizontalAlignment.CENTER);
        style.setBorderBottom(BorderStyle.THIN); style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setVerticalAlignment(VerticalAlignment.TOP);
        style.setFont(fontSmallItalic);
        styles.put("BORDERED_SIDES_BOTTOM_ALIGN_CENTER_TOP", style);

        style = createSidesBorderedStyle(wb, HorizontalAlignment.RIGHT);
        style.setBorderBottom(BorderStyle.THIN); style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setFont(fontBold);
        styles.put("BORDERED_SIDES_BOTTOM_ALIGN_RIGHT", style);

        //Page numbers, no borders, at the outer edges of the two halves
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setFont(fontBold);
        styles.put("PAGENUMBER_LEFT", style);
        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.RIGHT);
        style.setFont(fontBold);
        styles.put("PAGENUMBER_RIGHT", style);

        return styles;
    }

    /**
     * Row styles: thin black borders with centred, left or right text (hours are right-aligned
     * next to left-aligned minutes), and an italic left-aligned style for names and remarks.
     * A null fillColor leaves the cells unfilled.
     */
    private static Map<String, CellStyle> createRowStyles(Workbook wb, Short fillColor){
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style;

        //Fonts
        Font fontItalic = wb.createFont();
        fontItalic.setItalic(true);

        style = createThinBorderedStyle(wb, HorizontalAlignment.CENTER);
        setFill(style, fillColor);
        styles.put("ALIGNED_CENTER", style);

        style = createThinBorderedStyle(wb, HorizontalAlignment.LEFT);
        setFill(style, fillColor);
        styles.put("ALIGNED_LEFT", style);

        style = createThinBorderedStyle(wb, HorizontalAlignment.RIGHT);
        setFill(style, fillColor);
        styles.put("ALIGNED_RIGHT", style);

        style = createThinBorderedStyle(wb, HorizontalAlignment.LEFT);
        setFill(style, fillColor);
        style.setFont(fontItalic);
        styles.put("ITALIC", style);

        return styles;
    }

    private static void setFill(CellStyle style, Short fillColor){
        if (fillColor != null) {
            // The foreground colour shows as the cell background only with a solid fill pattern.
            style.setFillForegroundColor(fillColor);
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
    }

    private static CellStyle createThinBorderedStyle(Workbook wb, HorizontalAlignment alignment){
        CellStyle style = wb.createCellStyle();
        style.setBorderTop(BorderStyle.THIN); style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN); style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(BorderStyle.THIN); style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN); style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(alignment);
        return style;
    }

    private static CellStyle createSidesBorderedStyle(Workbook wb, HorizontalAlignment alignment){
        CellStyle style = wb.createCellStyle();
        style.setBorderRight(BorderStyle.THIN); style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN); style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setAlignment(alignment);
        style.setWrapText(true);
        return style;
    }

    private static CellStyle createBorderedStyle(Workbook wb, boolean top, boolean right, boolean bottom, boolean left){
        CellStyle style = wb.createCellStyle();
        if (top) { style.setBorderTop(BorderStyle.MEDIUM); style.setTopBorderColor(IndexedColors.BLACK.getIndex()); }
        if (right) { style.setBorderRight(BorderStyle.MEDIUM); style.setRightBorderColor(IndexedColors.BLACK.getIndex()); }
        if (bottom) { style.setBorderBottom(BorderStyle.MEDIUM); style.setBottomBorderColor(IndexedColors.BLACK.getIndex()); }
        if (left) { style.setBorderLeft(BorderStyle.MEDIUM); style.setLeftBorderColor(IndexedColors.BLACK.getIndex()); }
        return style;
    }
}
