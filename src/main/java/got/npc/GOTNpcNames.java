/*
 * Picks a random first name for an NPC from fixed lists kept per people and sex, and turns role
 * enum constants into title-case display names. Each random method chooses one of two arrays by
 * its female flag and hands it to pick together with the caller's RandomSource. The Westeros
 * method also takes a hillman flag that switches to the hill clan lists. The arrays are constants
 * shared by all callers, and a few names appear in more than one list.
 */
package got.npc;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.util.RandomSource;

/** Random names for the NPCs of each people, and the display names of the role constants. */
public final class GOTNpcNames {
    /**
     * Every list must stay non-empty: pick indexes straight into the array, and indexing an empty
     * array fails on every draw.
     */
    private static final String[] WESTEROS_MALE = {"Alyn", "Harwin", "Jory", "Rodrik", "Wat", "Dickon", "Hal", "Osmund", "Tom", "Willem"};
    private static final String[] WESTEROS_FEMALE = {"Alys", "Beth", "Jeyne", "Mya", "Lyra", "Wylla", "Ella", "Sarra", "Cass", "Meris"};
    private static final String[] HILLMAN_MALE = {"Shagga", "Timett", "Conn", "Ulf", "Gunthor", "Torrek", "Kurleket"};
    private static final String[] HILLMAN_FEMALE = {"Chella", "Ferny", "Dolla", "Sharna", "Turnip"};
    private static final String[] ESSOS_MALE = {"Belicho", "Ferrego", "Illyrio", "Matarys", "Orbelo", "Sallor", "Tregar", "Vargo", "Horonno", "Moredo"};
    private static final String[] ESSOS_FEMALE = {"Bellegere", "Daena", "Lanna", "Meralyn", "Serra", "Talisa", "Trianna", "Vaela", "Yna", "Doreah"};
    private static final String[] ASSHAI_MALE = {"Quaithe", "Mirri", "Kotho", "Ummar", "Shaddo", "Nhazar"};
    private static final String[] ASSHAI_FEMALE = {"Melisandre", "Quhuru", "Saathi", "Vhaela", "Ysha"};
    private static final String[] DOTHRAKI_MALE = {"Drogo", "Qotho", "Haggo", "Cohollo", "Rakharo", "Aggo", "Jhogo", "Pono", "Zekko", "Mago"};
    private static final String[] DOTHRAKI_FEMALE = {"Irri", "Jhiqui", "Doreah", "Rhaeggo", "Zhiqa"};
    private static final String[] GHISCAR_MALE = {"Hizdahr", "Reznak", "Grazdan", "Kraznys", "Oznak", "Skahaz", "Marghaz", "Yezzan"};
    private static final String[] GHISCAR_FEMALE = {"Galazza", "Ezzara", "Qezza", "Meris", "Zhaki"};
    private static final String[] JOGOS_NHAI_MALE = {"Tugar", "Zhaan", "Khotai", "Batu", "Temuge", "Oghul"};
    private static final String[] JOGOS_NHAI_FEMALE = {"Zhea", "Altani", "Borte", "Khulan", "Nomi"};
    private static final String[] LHAZAR_MALE = {"Mazzo", "Rhaggo", "Lhazo", "Ebbo", "Vorro", "Tazzo"};
    private static final String[] LHAZAR_FEMALE = {"Eroeh", "Mirri", "Lhaza", "Enna", "Zasha"};
    private static final String[] YI_TI_MALE = {"Bu Gai", "Chen Zhao", "Li Wen", "Pol Kuo", "Shan Lo", "Wu Han"};
    private static final String[] YI_TI_FEMALE = {"Mei Lin", "Xiu Ying", "Lan Hua", "Yu Ning", "Jia Li"};

    private GOTNpcNames() {
    }

    public static String random(RandomSource random, boolean female, boolean hillman) {
        // hillman is tested first; example: female true with hillman true draws from
        // HILLMAN_FEMALE, and female true with hillman false draws from WESTEROS_FEMALE.
        return pick(random, hillman ? (female ? HILLMAN_FEMALE : HILLMAN_MALE) : female ? WESTEROS_FEMALE : WESTEROS_MALE);
    }

    public static String randomEssos(RandomSource random, boolean female) {
        return pick(random, female ? ESSOS_FEMALE : ESSOS_MALE);
    }

    public static String randomAsshai(RandomSource random, boolean female) {
        return pick(random, female ? ASSHAI_FEMALE : ASSHAI_MALE);
    }

    public static String randomDothraki(RandomSource random, boolean female) {
        return pick(random, female ? DOTHRAKI_FEMALE : DOTHRAKI_MALE);
    }

    public static String randomGhiscar(RandomSource random, boolean female) {
        return pick(random, female ? GHISCAR_FEMALE : GHISCAR_MALE);
    }

    public static String randomJogosNhai(RandomSource random, boolean female) {
        return pick(random, female ? JOGOS_NHAI_FEMALE : JOGOS_NHAI_MALE);
    }

    public static String randomLhazar(RandomSource random, boolean female) {
        return pick(random, female ? LHAZAR_FEMALE : LHAZAR_MALE);
    }

    public static String randomYiTi(RandomSource random, boolean female) {
        return pick(random, female ? YI_TI_FEMALE : YI_TI_MALE);
    }

    /** The role constant's name in words: LYN_CORBRAY is "Lyn Corbray". */
    static String displayName(Enum<?> role) {
        // Example: GHISCAR_LEVYMAN_ARCHER lowercases to ghiscar_levyman_archer, splits into three
        // words and joins as Ghiscar Levyman Archer. Locale.ROOT keeps the lowercasing the same on
        // any system locale. Constant names must not begin with an underscore or hold two in a
        // row, since the resulting empty word has no first character.
        return Arrays.stream(role.name().toLowerCase(Locale.ROOT).split("_"))
            .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
            .collect(Collectors.joining(" "));
    }

    private static String pick(RandomSource random, String[] names) {
        // The random value is used directly as the array index, so it has to fall below
        // names.length; which array the caller passes decides the pool.
        return names[random.m_188503_(names.length)];
    }
}
