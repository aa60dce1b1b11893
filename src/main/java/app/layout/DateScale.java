/*
 * Lays out a date axis. buildTicks picks a day, month or year unit, a base unit for labels and a
 * step size from label sizes and point spacing. It then walks from the start date to the end date
 * one unit at a time, putting a LabelPoint at each step and a TickPoint everywhere else.
 * createFirstTick, alignValue, buildMinorTicks and the start and end helpers read the unit,
 * baseUnit and stepSize fields that buildTicks may set. All calendar arithmetic goes through
 * addUnits, which keeps month-end dates at month end.
 */
package app.layout;

import app.codec.DateValue;
import app.codec.FloatBits;
import app.codec.MathUtil;
import app.codec.NumberUtil;
import app.codec.Rect2;
import app.codec.Regex;
import java.util.ArrayList;

public final class DateScale extends AxisScale {
    public DateScale(ChartAxis chart) {
        super(chart);
    }

    @Override
    public final TickPoint createFirstTick(AxisPoint[] keyValues) {
        // Reversed axes start the first tick at offset 0, and all other axes start it at
        // keyValues.length.
        int axisStartOffset = this.axis.isReversed() ? 0 : keyValues.length;
        AxisPoint startRp = keyValues[this.getStartIndex(keyValues)];

        // The first tick value is the start point's date moved one unit forward, or one unit back
        // on a reversed axis.
        float fv = addUnits(DateValue.fromSerial(startRp.getValue()), this.axis.isReversed() ? -1 : 1, this.unit).toSerial();
        AxisPoint endRp = null;
        // The end point is the first visible point on a reversed axis and the last visible one
        // otherwise; if no point is visible, matchesEnd stays false.
        if (this.axis.isReversed()) {
            for (int i = 0; i < keyValues.length; ++i) {
                if (keyValues[i].isVisible()) {
                    endRp = keyValues[i];
                    break;
                }
            }
        } else {
            for (int i = keyValues.length - 1; i >= 0; --i) {
                if (keyValues[i].isVisible()) {
                    endRp = keyValues[i];
                    break;
                }
            }
        }

        boolean matchesEnd = false;
        if (endRp != null) {
            double d = this.stepSize;
            // matchesEnd holds when the first tick value is within float tolerance of the end date
            // advanced by stepSize base units; the start side moves by unit while this side moves
            // by baseUnit.
            matchesEnd = MathUtil.isNearlyEqualFloat(fv, addUnits(DateValue.fromSerial(endRp.getValue()), d, this.baseUnit).toSerial());
        }
        return new TickPoint(axisStartOffset, fv, matchesEnd);
    }

    /**
     * Snaps a date onto the origin's calendar grid. For the month unit it counts whole calendar
     * months between origin and value, ignoring days, and re-adds them to the origin; the year
     * unit does the same with years. Other units return the value's getDate() unchanged. With an
     * origin on the 31st of January and a value on the 10th of March the offset is 2, and addUnits
     * yields the 31st of March.
     */
    @Override
    public final double alignValue(double value) {
        DateValue date = DateValue.fromSerial(value).getDate();

        DateValue startDate = DateValue.fromSerial(getOrigin()).getDate();

        int unitsOffset;
        switch (this.unit) {
            case 2:
                unitsOffset = (date.getYear() - startDate.getYear()) * 12 + (date.getMonth() - startDate.getMonth());
                date = addUnits(startDate, unitsOffset, 2);
                break;
            case 3:
                unitsOffset = date.getYear() - startDate.getYear();
                date = addUnits(startDate, unitsOffset, 3);
                break;
        }

        return date.toSerial();
    }

    /**
     * Unit 1 passes amount to date.add with a scale of 86400000 (one day in milliseconds) and
     * keeps fractions. Unit 3 adds years and every other unit adds months; both truncate amount
     * with an int cast, so 2.7 months adds 2.
     */
    public static DateValue addUnits(DateValue date, double amount, int unit) {
        switch (unit) {
            case 1:
                return date.add(amount, 86400000);
            case 3:
                return date.addYears((int) amount);
            default:
                // keep month-end dates on the last day of the target month
                if (date.getDay() == DateValue.daysInMonth(date.getYear(), date.getMonth())) {
                    // Stepping to the first of the next month and back one day lands on the last
                    // day of the target month, so the 31st of January plus one month gives the
                    // last day of February.
                    return date.addDays(1.0).addMonths((int) amount).addDays(-1.0);
                }
                return date.addMonths((int) amount);
        }
    }

    /**
     * Re-derives unit, baseUnit and stepSize only when the base or major unit type is 0 or the
     * major unit is automatic; otherwise the values already in those fields drive the tick walk
     * below.
     */
    @Override
    public final AxisPoint[] buildTicks(AxisPoint[] series) {
        if (this.axis.getBaseUnitType() == 0 || this.axis.getMajorUnitType() == 0 || this.axis.isMajorUnitAuto()) {
            DateValue startDate = getStartDate(series);
            DateValue endDate = getEndDate(series);

            ChartAxis chart = this.axis;
            ChartArea chartData = chart.area;
            Rect2 plotArea = chart.plotArea;

            // Run property 8, when present, is read as an angle; its presence alone decides
            // whether label text is measured.
            AngleProperty majorUnitDefinition = (AngleProperty) chart.getTextProperties().getRunProperties().get(8);
            boolean showMajorUnits = majorUnitDefinition != null;

            long labelPadding;
            float stepFactor;

            // Real label text is measured only when that property exists and the axis rotation is
            // not a right angle; otherwise the font line height is used for both width and height.
            if (showMajorUnits && !SheetRenderer.isRightAngle(this.axis.getRotation())) {
                FontSettings alignment = (FontSettings) chartData.textArea.getStyle().font;
                Brush brush2 = (Brush) chartData.textArea.getStyle().fill;
                TextStyle styleTokens = chartData.textArea.getFormat();

                AxisPoint firstValue = series[0];
                LabelPoint firstPoint = firstValue instanceof LabelPoint ? (LabelPoint) firstValue : null;
                String valueString = null;
                String axisLabel = this.axis.getNumberFormat();
                // A missing source link counts as linked, so in that case the first point's own
                // format or the culture date pattern wins over the axis format.
                boolean useSourceFormat = this.axis.getSourceLink() == null || this.axis.getSourceLink().linked;
                if (firstPoint != null) {
                    valueString = firstPoint.format;
                }

                String customFormat = this.axis.chart.getDocument().getCulture().getDateFormat().getPattern();
                String effectiveFormat = axisLabel;
                // The axis format is used only when it is non-empty and not source-linked;
                // otherwise the first point's format is used, then the culture's date pattern.
                if (TextUtil.isEmpty(axisLabel) || useSourceFormat) {
                    effectiveFormat = valueString != null ? valueString : customFormat;
                }

                // find the widest formatted label token
                String maxLabelText = "";
                float maxWidth = 0f;
                for (AxisPoint point : series) {
                    if (point != null && !Double.isNaN(point.getValue()) && point.isValid()) {
                        String formatted = SheetRenderer.formatDate(DateValue.fromSerial(point.getSerial()), effectiveFormat);
                        // Each label is split at whitespace and commas and only the widest single
                        // token is kept, so a label like "Mon 5 Jan" is measured by its widest
                        // piece, not as a whole.
                        for (String token : new Regex("[\\s,]", 32).split(formatted)) {
                            float widthPx = SheetRenderer.measureString(token, this.axis.getTextProperties(), this.axis.area);
                            if (widthPx > maxWidth) {
                                maxWidth = widthPx;
                                maxLabelText = token;
                            }
                        }
                    }
                }

                // Laying out that token gives the box whose width and height become labelPadding.
                TextLayout sheet = TextLayout.create(SheetRenderer.parseText(maxLabelText),
                        new TextContext(this.axis.getTextProperties(), this.axis.getLayoutOptions(), alignment, brush2, styleTokens, plotArea.width),
                        chartData, true, false);

                float padHeight = Math.max(sheet.bounds.height, 0.0f);
                // Later code reads the width back from the low 32 bits with
                // Float.intBitsToFloat((int) labelPadding) and the height through getHigh.
                labelPadding = FloatBits.pack(Math.max(sheet.bounds.width, 0.0f), padHeight);
                // Horizontal axes whose angle is nearly zero reserve 20% extra space per label.
                stepFactor = !this.axis.isVertical() && MathUtil.isNearlyZeroDouble(majorUnitDefinition.getAngle()) ? 1.2f : 1.0f;
            } else {
                float fontAvail = SheetRenderer.getMetrics(this.axis.getTextProperties(), chartData).getLineHeight();
                labelPadding = FloatBits.pack(fontAvail, fontAvail);
                stepFactor = this.axis.isVertical() ? 1.0f : 1.2f;
            }

            // widen the label spacing when a centered label would overflow the chart area
            if (this.axis.chart.settings.isAutoLayout() && !this.axis.isVertical()) {
                // A label overflows on the left when plotArea.x is below half its width, and on
                // the right when the plot's right edge plus textArea.x plus half the width passes
                // the float unpacked from chartData.size.
                float labelWidth = Float.intBitsToFloat((int) labelPadding);
                float fontY = chartData.textArea.x;
                float maxY = Float.intBitsToFloat((int) chartData.size);
                float Y = plotArea.x;
                float halfWidth = labelWidth / 2.0F;
                boolean tooLow = Y < halfWidth;
                boolean tooHigh = plotArea.getRight() + fontY + halfWidth > maxY;
                boolean justify = SheetRenderer.isRightAngle(this.axis.getRotation())
                        || MathUtil.isNearlyZeroDouble(this.axis.getRotation())
                        || !showMajorUnits;
                // On overflow, with a rotation of 0 or a right angle or no angle property,
                // stepFactor becomes 1.1 whatever its earlier 1.0 or 1.2.
                if ((tooHigh || tooLow) && justify) {
                    stepFactor = 1.1F;
                }
            }

            // number of labels that fit along the axis
            double ticksPerTextNumber = Math.floor((int) ((this.axis.isVertical() ? plotArea.height : plotArea.width)
                    / (this.axis.isVertical() ? FloatBits.getHigh(labelPadding) : Float.intBitsToFloat((int) labelPadding) * stepFactor)));
            // Inclusive day count of the span: the absolute tick difference divided by
            // 864000000000, plus one, so equal start and end dates give 1.
            double totalDays = Math.abs((int) (DateValue.subtract(endDate, startDate).ticks / 864000000000L)) + 1;
            int categoryCount = series.length;
            // Calendar month distance ignoring days: November of one year to February of the next
            // gives 2 + 12 − 11 = 3.
            int totalMonths = endDate.getMonth() + (endDate.getYear() - startDate.getYear()) * 12 - startDate.getMonth();
            // The larger of days per category (counted only with more than two points) and days
            // per fitting label; 365 days, 12 categories and 10 fitting labels give max(30.4,
            // 36.5) = 36.5.
            double minGapDays = Math.max(series.length > 2 ? totalDays / categoryCount : 0.0, totalDays / ticksPerTextNumber);
            // A zero gap, or more fitting labels than days, falls back to half a day.
            if (minGapDays == 0.0 || ticksPerTextNumber > totalDays) {
                minGapDays = 0.5;
            }

            // Span per label in years, rounded, used later for the year step.
            double yearFraction = NumberUtil.round(minGapDays / 365.0);
            boolean computeStepSize = this.axis.getMajorUnitType() == 0;

            // With an automatic base unit type, the unit comes from the smallest day gap between
            // consecutive valid points, starting from 365. At least 365 picks years, at least 28
            // picks months, and anything less picks days. A single point keeps 365 and so picks
            // years.
            if (this.axis.getBaseUnitType() == 0) {
                DateValue prevDate = new DateValue();
                int minDayGap = 365;
                for (int index = 0; index < series.length; ++index) {
                    AxisPoint point = series[index];
                    if (point != null && !Double.isNaN(point.getValue()) && point.isValid()) {
                        DateValue currentDate = DateValue.fromSerial(series[index].getSerial());
                        if (index > 0) {
                            minDayGap = Math.min(minDayGap, Math.abs((int) (DateValue.subtract(prevDate, currentDate).ticks / 864000000000L)));
                        }
                        prevDate = currentDate;
                    }
                }
                double minGap = minDayGap;
                if (minGap >= 365.0) {
                    this.unit = 3;
                } else {
                    this.unit = minGap >= 28.0 ? 2 : 1;
                }
            }

            // True when the span crosses a month boundary and there are fewer categories than
            // labels that fit.
            boolean increasingTicks = totalMonths > 0 && categoryCount < ticksPerTextNumber;
            if (computeStepSize) {
                // For the day unit, gaps over 217 days label by year, and gaps under 18 days label
                // by day unless increasingTicks holds; everything in between labels by month.
                // Month and year units label in their own unit.
                switch (this.unit) {
                    case 1:
                        if (minGapDays > 217.0) {
                            baseUnit = 3;
                        } else if (!(minGapDays >= 18.0) && !increasingTicks) {
                            baseUnit = 1;
                        } else {
                            baseUnit = 2;
                        }
                        break;
                    case 2:
                        baseUnit = 2;
                        break;
                    default:
                        baseUnit = 3;
                        break;
                }
            }

            // An automatic major unit sets stepSize in baseUnit units; if baseUnit was not
            // recomputed above, its earlier value selects the case.
            if (this.axis.isMajorUnitAuto()) {
                double step;
                switch (baseUnit) {
                    case 2:
                        if (this.unit == 2) {
                            // 24 months with 10 fitting labels gives 24 / 10 = 2, plus one, for a
                            // step of 3 months.
                            step = (int) (totalMonths / ticksPerTextNumber) + 1;
                        } else if (minGapDays > 213.0) {
                            step = 8;
                        } else if (minGapDays > 182.4) {
                            step = 7;
                        } else if (minGapDays > 151.8) {
                            step = 6;
                        } else if (minGapDays > 121.6) {
                            step = 5;
                        } else if (minGapDays > 91.0) {
                            step = 4;
                        } else if (minGapDays > 60.8) {
                            step = 3;
                        } else if (minGapDays > 30.4) {
                            step = 2;
                        } else {
                            step = 1;
                        }
                        break;
                    case 3:
                        // The year step is the rounded yearFraction, but never less than one.
                        step = Math.max(1, (int) NumberUtil.round(yearFraction));
                        break;
                    default:
                        // Day steps jump through 1, 2, 7, 14 and 21 as the gap passes 1, 2, 7 and
                        // 14 days.
                        if (minGapDays > 14.0) {
                            step = 21;
                        } else if (minGapDays > 7.0) {
                            step = 14;
                        } else if (minGapDays > 2.0) {
                            step = 7;
                        } else if (minGapDays > 1.0) {
                            step = 2;
                        } else {
                            step = 1;
                        }
                        break;
                }
                this.stepSize = step;
            } else if (computeStepSize) {
                if (this.unit == 1) {
                    if (totalDays / this.stepSize <= ticksPerTextNumber) {
                        baseUnit = 1;
                    } else {
                        baseUnit = Math.floor(totalDays / (this.stepSize * 28.0)) <= ticksPerTextNumber ? 2 : 3;
                    }
                } else {
                    baseUnit = this.unit;
                }
            }
        }
        // Read again because the unit may have changed, and getStartDate adjusts the start
        // according to this.unit.
        DateValue startDate = getStartDate(series);
        DateValue endDate = getEndDate(series);

        int tickCount = 1;
        // tickCount counts unit steps from the start up to and including the end. For a month unit
        // starting on a 15th and ending on the 10th three months later, the 15ths one and two
        // months on fit and the third does not, giving 3 slots.
        if (!DateValue.lessThan(endDate, addUnits(startDate.getDate(), 1.0, this.unit))) {
            for (DateValue dateCursor = addUnits(startDate.getDate(), 1.0, this.unit); !DateValue.lessThan(endDate, dateCursor); dateCursor = addUnits(startDate.getDate(), tickCount, this.unit)) {
                ++tickCount;
            }
        }

        // Rebuilding from year, month and day drops any time of day, so cursor dates and label
        // dates derived from it can compare equal with areEqual.
        startDate = new DateValue(startDate.getYear(), startDate.getMonth(), startDate.getDay());

        AxisPoint[] results = new AxisPoint[tickCount];

        DateValue baseDate = startDate;
        DateValue cursorDate = baseDate;

        int steps = 1;
        int index = 0;
        // Each slot's cursor is the start plus index units. When it equals baseDate the slot gets
        // a LabelPoint and baseDate moves on; otherwise the slot gets a TickPoint. With month
        // unit, month base and step 3, slots 0, 3 and 6 are labelled. baseDate moves only on a
        // match, so labels continue only while each step lands exactly on a cursor date.
        while (index < tickCount) {
            if (DateValue.areEqual(baseDate, cursorDate)) {
                AxisPoint point = new LabelPoint(index, cursorDate.toSerial(), this.axis.getNumberFormat(),
                        this.axis.getParent().getLocale());
                // Label dates are offsets from startDate, not from the previous label, so
                // addUnits' month-end handling applies fresh to every label.
                baseDate = addUnits(startDate, steps * this.stepSize,
                        this.baseUnit);
                steps++;
                results[index] = point;
            } else {
                AxisPoint point = new TickPoint(index, cursorDate.toSerial(), false);
                results[index] = point;
            }
            ++index;
            cursorDate = addUnits(startDate, index, this.unit);
        }

        return finish(results);
    }

    /**
     * The minor step is the axis minor unit, or half or a fifth of stepSize when automatic, and
     * never below 1; a step of 3 gives 0.6, which is raised to 1.
     */
    @Override
    public final AxisPoint[] buildMinorTicks() {
        double d = this.axis.getMinorUnit();
        if (this.axis.isMinorUnitAuto()) {
            if (this.axis.usesHalfMinorUnit()) {
                d = stepSize / 2.0;
            } else {
                d = stepSize / 5.0;
            }
        }

        if (d < 1.0) {
            d = 1.0;
        }

        DateValue startDate = getStartDate(getSourcePoints());
        DateValue endDate = getEndDate(getSourcePoints());

        ArrayList<AxisPoint> result = new ArrayList<>();

        int i = 0;
        // Dates step from the start by i × d in the unit held in axis property 15 and stop before
        // the end date. Month and year units truncate the offset, so d = 1.5 gives offsets 0, 1,
        // 3, 4.
        for (DateValue currentDate = startDate; currentDate != endDate && currentDate != null && endDate != null && currentDate.getTicks() < endDate.getTicks(); currentDate = addUnits(startDate.getDate(), i * d, (Integer) this.axis.properties.get(15))) {
            // Minor points are LabelPoints with an empty format, indexed by position.
            AxisPoint point = new LabelPoint(i, currentDate.toSerial(), "", this.axis.getParent().getLocale());
            result.add(point);
            result.size();
            i++;
        }

        return result.toArray(new AxisPoint[0]);
    }

    /**
     * With an automatic maximum the end is the last point whose value is not NaN, or
     * DateValue.MAX_VALUE when every value is NaN; a fixed maximum is used as given. Unlike the
     * start, the end is not passed through adjustDate.
     */
    public final DateValue getEndDate(AxisPoint[] points) {
        DateValue defaultDate = DateValue.MAX_VALUE;
        double y;
        if (this.axis.getScaling().getMaximum().isAuto) {
            for (int i = points.length - 1; i >= 0; --i) {
                if (!Double.isNaN(points[i].getValue())) {
                    y = points[i].getValue();
                    return DateValue.fromSerial(y);
                }
            }
            return defaultDate;
        } else {
            y = this.axis.getScaling().getMaximum().value;
        }
        return DateValue.fromSerial(y);
    }

    /**
     * Mirrors getEndDate from the front, but every result goes through adjustDate with the current
     * unit, so the start depends on the unit buildTicks chose.
     */
    public final DateValue getStartDate(AxisPoint[] points) {
        double y;
        if (this.axis.getScaling().getMinimum().isAuto) {
            for (int i = 0; i < points.length; ++i) {
                if (!Double.isNaN(points[i].getValue())) {
                    y = points[i].getValue();
                    return SheetRenderer.adjustDate(DateValue.fromSerial(y), this.unit);
                }
            }

            return SheetRenderer.adjustDate(DateValue.MIN_VALUE, this.unit);
        } else {
            y = this.axis.getScaling().getMinimum().value;
            return SheetRenderer.adjustDate(DateValue.fromSerial(y), this.unit);
        }
    }
}
