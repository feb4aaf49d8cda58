package dev.tallatec.antixray.cache;

public class ConstantString {

    private int count = 100;
    
    private int value;
    
    // Builds the string one byte at a time from shifted constants.
    @Override
    public String toString() {
        // The array length must match the number of assignments below, indices 0 through 252, or
        // the string gets trailing zero bytes or the last write throws
        // ArrayIndexOutOfBoundsException.
        byte[] bytes = new byte[253];
        
        // Each step writes a constant into the value field and then reads it straight back. The
        // pair must stay in this order, because the byte depends only on the constant stored just
        // before it.
        value = 19665672;
        // The >>> shift is unsigned, so negative constants move zeros in from the left, unlike >>.
        // The (byte) cast then keeps only the low 8 bits of the shifted result. For example,
        // 0x12345678 >>> 8 gives 0x00123456, and the cast keeps 0x56. Changing either the shift or
        // the constant changes this byte.
        bytes[0] = (byte) (value >>> 7);
        
        value = -1820014624;
        // With an unsigned shift, the sign of the constant only matters when the shift count is
        // large enough to pull bit 31 into the low byte. That happens at a shift of 24 or more,
        // and the shifts here never go past 24. So bits above the kept byte can be anything
        // without changing the result.
        bytes[1] = (byte) (value >>> 9);
        
        value = -1926768934;
        bytes[2] = (byte) (value >>> 18);
        
        value = 538813714;
        // A shift of 24 moves the top byte of the constant into the low byte. Here, for a
        // non-negative int, the result fits in 0 to 127 before the cast.
        bytes[3] = (byte) (value >>> 24);
        
        value = -858843389;
        bytes[4] = (byte) (value >>> 17);
        
        value = 1974782371;
        bytes[5] = (byte) (value >>> 24);
        
        value = -430776128;
        bytes[6] = (byte) (value >>> 20);
        
        value = -372255310;
        bytes[7] = (byte) (value >>> 18);
        
        value = -1664745576;
        bytes[8] = (byte) (value >>> 22);
        
        value = 1678836667;
        bytes[9] = (byte) (value >>> 11);
        
        value = 673453001;
        bytes[10] = (byte) (value >>> 3);
        
        value = 1237695788;
        bytes[11] = (byte) (value >>> 10);
        
        value = -18163932;
        bytes[12] = (byte) (value >>> 17);
        
        value = 1373903927;
        bytes[13] = (byte) (value >>> 13);
        
        value = 2127456435;
        bytes[14] = (byte) (value >>> 8);
        
        value = -267187478;
        bytes[15] = (byte) (value >>> 11);
        
        value = -340442054;
        bytes[16] = (byte) (value >>> 19);
        
        value = 1494001532;
        bytes[17] = (byte) (value >>> 13);
        
        value = 1696598149;
        bytes[18] = (byte) (value >>> 16);
        
        value = 1557556712;
        bytes[19] = (byte) (value >>> 22);
        
        value = -1761611487;
        bytes[20] = (byte) (value >>> 20);
        
        value = 276674239;
        bytes[21] = (byte) (value >>> 10);
        
        value = -1719029034;
        bytes[22] = (byte) (value >>> 7);
        
        value = 2088991546;
        bytes[23] = (byte) (value >>> 18);
        
        value = 971624020;
        bytes[24] = (byte) (value >>> 23);
        
        value = -1376049522;
        bytes[25] = (byte) (value >>> 21);
        
        value = -1461408085;
        bytes[26] = (byte) (value >>> 17);
        
        value = 649187460;
        bytes[27] = (byte) (value >>> 10);
        
        value = 1719435520;
        bytes[28] = (byte) (value >>> 10);
        
        value = -1739661496;
        bytes[29] = (byte) (value >>> 9);
        
        value = -617256963;
        bytes[30] = (byte) (value >>> 19);
        
        value = 906019968;
        bytes[31] = (byte) (value >>> 2);
        
        value = 1816558385;
        bytes[32] = (byte) (value >>> 3);
        
        value = 1515139488;
        bytes[33] = (byte) (value >>> 22);
        
        value = 323541945;
        bytes[34] = (byte) (value >>> 6);
        
        value = -1456474748;
        bytes[35] = (byte) (value >>> 2);
        
        value = -1517208715;
        bytes[36] = (byte) (value >>> 3);
        
        value = -114175802;
        // A shift of 1 keeps bits 1 to 8 of the constant. Whether the low bit of the constant is
        // set has no effect on the result.
        bytes[37] = (byte) (value >>> 1);
        
        value = -924617058;
        bytes[38] = (byte) (value >>> 4);
        
        value = 1589779929;
        bytes[39] = (byte) (value >>> 17);
        
        value = -1906287809;
        bytes[40] = (byte) (value >>> 6);
        
        value = -1152895330;
        bytes[41] = (byte) (value >>> 14);
        
        value = 81885794;
        bytes[42] = (byte) (value >>> 17);
        
        value = 1991625357;
        bytes[43] = (byte) (value >>> 10);
        
        value = -1115234634;
        bytes[44] = (byte) (value >>> 9);
        
        value = -1736195890;
        bytes[45] = (byte) (value >>> 22);
        
        value = -1938433614;
        bytes[46] = (byte) (value >>> 2);
        
        value = 783202710;
        bytes[47] = (byte) (value >>> 2);
        
        value = 1993566747;
        bytes[48] = (byte) (value >>> 11);
        
        value = -434164044;
        bytes[49] = (byte) (value >>> 8);
        
        value = -1327757731;
        bytes[50] = (byte) (value >>> 1);
        
        value = -1753449803;
        bytes[51] = (byte) (value >>> 23);
        
        value = 710976727;
        bytes[52] = (byte) (value >>> 12);
        
        value = -71342041;
        bytes[53] = (byte) (value >>> 19);
        
        value = 173628449;
        bytes[54] = (byte) (value >>> 14);
        
        value = 2138384515;
        bytes[55] = (byte) (value >>> 2);
        
        value = -1329416446;
        bytes[56] = (byte) (value >>> 23);
        
        value = -1405787703;
        bytes[57] = (byte) (value >>> 2);
        
        value = -1661291874;
        bytes[58] = (byte) (value >>> 7);
        
        value = -1542979024;
        bytes[59] = (byte) (value >>> 21);
        
        value = 1843609965;
        bytes[60] = (byte) (value >>> 11);
        
        value = 424218675;
        bytes[61] = (byte) (value >>> 22);
        
        value = 1416771373;
        bytes[62] = (byte) (value >>> 16);
        
        value = -983999945;
        bytes[63] = (byte) (value >>> 14);
        
        value = -842921959;
        bytes[64] = (byte) (value >>> 6);
        
        value = 977210145;
        bytes[65] = (byte) (value >>> 23);
        
        value = 327078491;
        bytes[66] = (byte) (value >>> 19);
        
        value = 526697603;
        bytes[67] = (byte) (value >>> 2);
        
        value = -2032172866;
        bytes[68] = (byte) (value >>> 17);
        
        value = -1394919614;
        bytes[69] = (byte) (value >>> 11);
        
        value = 1825431975;
        bytes[70] = (byte) (value >>> 17);
        
        value = -1799936619;
        bytes[71] = (byte) (value >>> 2);
        
        value = 1662815557;
        bytes[72] = (byte) (value >>> 14);
        
        value = 496010257;
        bytes[73] = (byte) (value >>> 5);
        
        value = -507735289;
        bytes[74] = (byte) (value >>> 15);
        
        value = 519925587;
        bytes[75] = (byte) (value >>> 8);
        
        value = -1830332850;
        bytes[76] = (byte) (value >>> 12);
        
        value = 344991967;
        bytes[77] = (byte) (value >>> 15);
        
        value = 965206627;
        bytes[78] = (byte) (value >>> 18);
        
        value = 773620263;
        bytes[79] = (byte) (value >>> 10);
        
        value = -2054956857;
        bytes[80] = (byte) (value >>> 1);
        
        value = 1735964622;
        bytes[81] = (byte) (value >>> 7);
        
        value = 474338329;
        bytes[82] = (byte) (value >>> 10);
        
        value = -1805896266;
        bytes[83] = (byte) (value >>> 14);
        
        value = 2016893923;
        bytes[84] = (byte) (value >>> 6);
        
        value = -1641161257;
        bytes[85] = (byte) (value >>> 13);
        
        value = -472349832;
        bytes[86] = (byte) (value >>> 10);
        
        value = -776588462;
        bytes[87] = (byte) (value >>> 12);
        
        value = -478431312;
        bytes[88] = (byte) (value >>> 7);
        
        value = -317639899;
        bytes[89] = (byte) (value >>> 3);
        
        value = 1823586629;
        bytes[90] = (byte) (value >>> 21);
        
        value = 1843925089;
        bytes[91] = (byte) (value >>> 7);
        
        value = 641944193;
        bytes[92] = (byte) (value >>> 24);
        
        value = -1154991048;
        bytes[93] = (byte) (value >>> 19);
        
        value = 74026553;
        bytes[94] = (byte) (value >>> 11);
        
        value = -744384677;
        bytes[95] = (byte) (value >>> 11);
        
        value = -449781511;
        bytes[96] = (byte) (value >>> 16);
        
        value = -98508012;
        bytes[97] = (byte) (value >>> 4);
        
        value = 1483824512;
        bytes[98] = (byte) (value >>> 17);
        
        value = -663211185;
        bytes[99] = (byte) (value >>> 8);
        
        value = 777750638;
        bytes[100] = (byte) (value >>> 17);
        
        value = 374218575;
        bytes[101] = (byte) (value >>> 13);
        
        value = 2089194299;
        bytes[102] = (byte) (value >>> 12);
        
        value = -1371320993;
        bytes[103] = (byte) (value >>> 21);
        
        value = -87278997;
        bytes[104] = (byte) (value >>> 13);
        
        value = 828608342;
        bytes[105] = (byte) (value >>> 16);
        
        value = -1742053761;
        bytes[106] = (byte) (value >>> 6);
        
        value = -1930107457;
        bytes[107] = (byte) (value >>> 5);
        
        value = 801488686;
        bytes[108] = (byte) (value >>> 10);
        
        value = -1240766808;
        bytes[109] = (byte) (value >>> 8);
        
        value = -1061985708;
        bytes[110] = (byte) (value >>> 15);
        
        value = -1933637190;
        bytes[111] = (byte) (value >>> 21);
        
        value = 666459179;
        bytes[112] = (byte) (value >>> 15);
        
        value = 68051073;
        bytes[113] = (byte) (value >>> 2);
        
        value = 665113400;
        bytes[114] = (byte) (value >>> 13);
        
        value = 1394144813;
        bytes[115] = (byte) (value >>> 19);
        
        value = -332988793;
        bytes[116] = (byte) (value >>> 12);
        
        value = 930214673;
        bytes[117] = (byte) (value >>> 23);
        
        value = -516673895;
        bytes[118] = (byte) (value >>> 19);
        
        value = 1719525898;
        bytes[119] = (byte) (value >>> 24);
        
        value = 1717158941;
        bytes[120] = (byte) (value >>> 5);
        
        value = 1761369003;
        bytes[121] = (byte) (value >>> 24);
        
        value = -201150818;
        bytes[122] = (byte) (value >>> 5);
        
        value = 247413335;
        bytes[123] = (byte) (value >>> 7);
        
        value = 1127770493;
        bytes[124] = (byte) (value >>> 15);
        
        value = 1935031446;
        bytes[125] = (byte) (value >>> 24);
        
        value = -373233057;
        bytes[126] = (byte) (value >>> 10);
        
        value = -16155348;
        bytes[127] = (byte) (value >>> 11);
        
        value = -1855743906;
        bytes[128] = (byte) (value >>> 1);
        
        value = -1735007641;
        bytes[129] = (byte) (value >>> 22);
        
        value = 485182952;
        bytes[130] = (byte) (value >>> 17);
        
        value = 97950521;
        bytes[131] = (byte) (value >>> 12);
        
        value = -1809396139;
        bytes[132] = (byte) (value >>> 12);
        
        value = -1168049019;
        bytes[133] = (byte) (value >>> 23);
        
        value = -925489349;
        bytes[134] = (byte) (value >>> 12);
        
        value = -544086211;
        bytes[135] = (byte) (value >>> 10);
        
        value = -350966417;
        bytes[136] = (byte) (value >>> 19);
        
        value = 1524544684;
        bytes[137] = (byte) (value >>> 7);
        
        value = 942914058;
        bytes[138] = (byte) (value >>> 7);
        
        value = 544157200;
        bytes[139] = (byte) (value >>> 8);
        
        value = -802882787;
        bytes[140] = (byte) (value >>> 3);
        
        value = -470622613;
        bytes[141] = (byte) (value >>> 9);
        
        value = -1916901669;
        bytes[142] = (byte) (value >>> 1);
        
        value = 2009906586;
        bytes[143] = (byte) (value >>> 10);
        
        value = 1830033193;
        bytes[144] = (byte) (value >>> 4);
        
        value = -2121834074;
        bytes[145] = (byte) (value >>> 18);
        
        value = 485706298;
        bytes[146] = (byte) (value >>> 17);
        
        value = 1536908569;
        bytes[147] = (byte) (value >>> 6);
        
        value = -996061630;
        bytes[148] = (byte) (value >>> 5);
        
        value = -995208828;
        bytes[149] = (byte) (value >>> 2);
        
        value = 1530971846;
        bytes[150] = (byte) (value >>> 9);
        
        value = -1153951392;
        bytes[151] = (byte) (value >>> 6);
        
        value = -1622053366;
        bytes[152] = (byte) (value >>> 11);
        
        value = 428196802;
        bytes[153] = (byte) (value >>> 18);
        
        value = 397872043;
        bytes[154] = (byte) (value >>> 15);
        
        value = -1156368574;
        bytes[155] = (byte) (value >>> 4);
        
        value = -1125366364;
        bytes[156] = (byte) (value >>> 2);
        
        value = 522071182;
        bytes[157] = (byte) (value >>> 14);
        
        value = 480676065;
        bytes[158] = (byte) (value >>> 22);
        
        value = -1019081685;
        bytes[159] = (byte) (value >>> 5);
        
        value = 1601476070;
        bytes[160] = (byte) (value >>> 2);
        
        value = -179208531;
        bytes[161] = (byte) (value >>> 11);
        
        value = -1848753964;
        bytes[162] = (byte) (value >>> 9);
        
        value = 1237283703;
        bytes[163] = (byte) (value >>> 22);
        
        value = -474276940;
        bytes[164] = (byte) (value >>> 11);
        
        value = -779968103;
        bytes[165] = (byte) (value >>> 2);
        
        value = -631607323;
        bytes[166] = (byte) (value >>> 8);
        
        value = 1927591641;
        bytes[167] = (byte) (value >>> 17);
        
        value = -132057197;
        bytes[168] = (byte) (value >>> 16);
        
        value = -1065784933;
        bytes[169] = (byte) (value >>> 3);
        
        value = -2042413983;
        bytes[170] = (byte) (value >>> 1);
        
        value = -2008287098;
        bytes[171] = (byte) (value >>> 17);
        
        value = 545799620;
        bytes[172] = (byte) (value >>> 24);
        
        value = 501286207;
        bytes[173] = (byte) (value >>> 2);
        
        value = -1324464472;
        bytes[174] = (byte) (value >>> 8);
        
        value = 1189738759;
        bytes[175] = (byte) (value >>> 24);
        
        value = -1724898825;
        bytes[176] = (byte) (value >>> 8);
        
        value = -1561280188;
        bytes[177] = (byte) (value >>> 5);
        
        value = 1506295391;
        bytes[178] = (byte) (value >>> 14);
        
        value = -476221317;
        bytes[179] = (byte) (value >>> 8);
        
        value = -1378292844;
        bytes[180] = (byte) (value >>> 9);
        
        value = -1945687775;
        bytes[181] = (byte) (value >>> 12);
        
        value = 745186623;
        bytes[182] = (byte) (value >>> 21);
        
        value = -2068549358;
        bytes[183] = (byte) (value >>> 15);
        
        value = -1050563019;
        bytes[184] = (byte) (value >>> 16);
        
        value = 1653717450;
        bytes[185] = (byte) (value >>> 7);
        
        value = -395130132;
        bytes[186] = (byte) (value >>> 9);
        
        value = 102796691;
        bytes[187] = (byte) (value >>> 16);
        
        value = -2054656470;
        bytes[188] = (byte) (value >>> 8);
        
        value = 1843625823;
        bytes[189] = (byte) (value >>> 11);
        
        value = 1467451134;
        bytes[190] = (byte) (value >>> 16);
        
        value = 2080260567;
        bytes[191] = (byte) (value >>> 9);
        
        value = 1715268083;
        bytes[192] = (byte) (value >>> 9);
        
        value = -1377353805;
        bytes[193] = (byte) (value >>> 21);
        
        value = -563018877;
        bytes[194] = (byte) (value >>> 11);
        
        value = 1102688971;
        bytes[195] = (byte) (value >>> 7);
        
        value = -1074424294;
        bytes[196] = (byte) (value >>> 4);
        
        value = 1998977902;
        bytes[197] = (byte) (value >>> 20);
        
        value = -1051870341;
        bytes[198] = (byte) (value >>> 10);
        
        value = 697889026;
        bytes[199] = (byte) (value >>> 3);
        
        value = -713446185;
        bytes[200] = (byte) (value >>> 5);
        
        value = -1805931380;
        bytes[201] = (byte) (value >>> 11);
        
        value = -1288477861;
        bytes[202] = (byte) (value >>> 11);
        
        value = 1813212769;
        bytes[203] = (byte) (value >>> 24);
        
        value = -751955847;
        bytes[204] = (byte) (value >>> 7);
        
        value = -308984004;
        bytes[205] = (byte) (value >>> 4);
        
        value = 1993825675;
        bytes[206] = (byte) (value >>> 12);
        
        value = -1290851616;
        bytes[207] = (byte) (value >>> 1);
        
        value = -1711271036;
        bytes[208] = (byte) (value >>> 3);
        
        value = -1322392446;
        bytes[209] = (byte) (value >>> 13);
        
        value = -659086104;
        bytes[210] = (byte) (value >>> 12);
        
        value = -627328431;
        bytes[211] = (byte) (value >>> 7);
        
        value = -1626398595;
        bytes[212] = (byte) (value >>> 8);
        
        value = -677527434;
        bytes[213] = (byte) (value >>> 14);
        
        value = -1238554814;
        bytes[214] = (byte) (value >>> 13);
        
        value = -1461917214;
        bytes[215] = (byte) (value >>> 9);
        
        value = -348121248;
        bytes[216] = (byte) (value >>> 19);
        
        value = 887056643;
        bytes[217] = (byte) (value >>> 17);
        
        value = -145436705;
        bytes[218] = (byte) (value >>> 20);
        
        value = 72132049;
        bytes[219] = (byte) (value >>> 2);
        
        value = 324134465;
        bytes[220] = (byte) (value >>> 1);
        
        value = -1920437176;
        bytes[221] = (byte) (value >>> 8);
        
        value = 878698998;
        bytes[222] = (byte) (value >>> 23);
        
        value = -1299227856;
        bytes[223] = (byte) (value >>> 23);
        
        value = 544973968;
        bytes[224] = (byte) (value >>> 24);
        
        value = 36389050;
        bytes[225] = (byte) (value >>> 11);
        
        value = 1131164469;
        bytes[226] = (byte) (value >>> 13);
        
        value = 778224117;
        bytes[227] = (byte) (value >>> 21);
        
        value = -1131092009;
        bytes[228] = (byte) (value >>> 9);
        
        value = -1240927328;
        bytes[229] = (byte) (value >>> 23);
        
        value = 654575306;
        bytes[230] = (byte) (value >>> 1);
        
        value = -938060727;
        bytes[231] = (byte) (value >>> 22);
        
        value = -296325319;
        bytes[232] = (byte) (value >>> 8);
        
        value = -1701206122;
        bytes[233] = (byte) (value >>> 14);
        
        value = 1436586016;
        bytes[234] = (byte) (value >>> 7);
        
        value = 1484770402;
        bytes[235] = (byte) (value >>> 5);
        
        value = -574040970;
        bytes[236] = (byte) (value >>> 18);
        
        value = 205504267;
        bytes[237] = (byte) (value >>> 21);
        
        value = 1283312617;
        bytes[238] = (byte) (value >>> 21);
        
        value = 1904086377;
        bytes[239] = (byte) (value >>> 5);
        
        value = -1133728640;
        bytes[240] = (byte) (value >>> 13);
        
        value = 1625468617;
        bytes[241] = (byte) (value >>> 1);
        
        value = -100072684;
        bytes[242] = (byte) (value >>> 11);
        
        value = -119230755;
        bytes[243] = (byte) (value >>> 5);
        
        value = -137622738;
        bytes[244] = (byte) (value >>> 3);
        
        value = -1236212651;
        bytes[245] = (byte) (value >>> 9);
        
        value = -1004409959;
        bytes[246] = (byte) (value >>> 3);
        
        value = -630435185;
        bytes[247] = (byte) (value >>> 22);
        
        value = -1620059190;
        bytes[248] = (byte) (value >>> 6);
        
        value = -1773422803;
        bytes[249] = (byte) (value >>> 7);
        
        value = -321633850;
        bytes[250] = (byte) (value >>> 9);
        
        value = -1527633820;
        bytes[251] = (byte) (value >>> 18);
        
        value = -303662733;
        bytes[252] = (byte) (value >>> 13);
        
        // The String(byte[]) constructor decodes with the platform default charset. Bytes outside
        // the ASCII range may therefore decode differently on JVMs with different default
        // charsets, and invalid sequences become replacement characters rather than throwing. A
        // new String is built on every call, and nothing is cached in this method.
        return new String(bytes);
    }
}
