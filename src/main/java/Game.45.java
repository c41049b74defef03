import ksg.Model;
import ksg.ModelInst;

public class Game
{

    // Данные
    // -------
    // Модели эффектов
    private Model[]                 m_EffMdl;

    // Экземпляры моделей эффектов
    private ModelInst[]             m_EffMdlInst;

    // Модель эффекта по его номеру; null, если у эффекта нет модели
    private Model GetEffMdl(int i) {
        // Several effect numbers share one slot of m_EffMdl, so a change to a shared model affects
        // all of them. Slots 0..13 are read, so m_EffMdl needs at least 14 entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        switch( i ) {
        case  0:    return(null);
        case  1:    return(null);
        case  2:    return(null);
        case  3:    return(null);
        case  4:    return(null);
        case  5:    return(null);
        case  6:    return(m_EffMdl[0]);
        case  7:    return(m_EffMdl[1]);
        case  8:    return(null);
        case  9:    return(null);
        case 10:    return(null);
        case 11:    return(m_EffMdl[2]);
        case 12:    return(null);
        case 13:    return(null);
        case 14:    return(null);
        case 15:    return(null);
        case 16:    return(null);
        case 17:    return(m_EffMdl[3]);
        case 18:    return(m_EffMdl[4]);
        case 19:    return(null);
        case 20:    return(m_EffMdl[5]);
        case 21:    return(m_EffMdl[6]);
        case 22:    return(m_EffMdl[7]);
        case 23:    return(null);
        case 24:    return(null);
        case 25:    return(null);
        case 26:    return(m_EffMdl[8]);
        case 27:    return(m_EffMdl[9]);
        // Effects 27 and 28 share slot 9.
        case 28:    return(m_EffMdl[9]);
        case 29:    return(m_EffMdl[10]);
        case 30:    return(m_EffMdl[11]);
        case 31:    return(m_EffMdl[12]);
        case 32:    return(null);
        case 33:    return(null);
        case 34:    return(m_EffMdl[13]);
        // Slot 6 serves effects 21, 35, 36, 40 and 42.
        case 35:    return(m_EffMdl[6]);
        case 36:    return(m_EffMdl[6]);
        case 37:    return(null);
        case 38:    return(null);
        case 39:    return(null);
        case 40:    return(m_EffMdl[6]);
        case 41:    return(null);
        case 42:    return(m_EffMdl[6]);
        }

        // Numbers outside 0..42, negatives included, give null, just like effects without a model.
        return(null);
    }

    // Экземпляр модели эффекта по его номеру; null, если у эффекта его нет
    private ModelInst GetEffMdlInst(int i) {
        // Slots 0..13 are read, so m_EffMdlInst needs at least 14 entries. A shared slot hands the
        // same instance to every effect number mapped to it.
        switch( i ) {
        case  0:    return(null);
        case  1:    return(null);
        case  2:    return(null);
        case  3:    return(null);
        case  4:    return(null);
        case  5:    return(null);
        case  6:    return(m_EffMdlInst[0]);
        case  7:    return(m_EffMdlInst[1]);
        case  8:    return(null);
        case  9:    return(null);
        case 10:    return(null);
        case 11:    return(m_EffMdlInst[2]);
        case 12:    return(null);
        case 13:    return(null);
        case 14:    return(null);
        case 15:    return(null);
        case 16:    return(null);
        case 17:    return(m_EffMdlInst[3]);
        case 18:    return(m_EffMdlInst[4]);
        case 19:    return(null);
        case 20:    return(m_EffMdlInst[5]);
        case 22:    return(m_EffMdlInst[7]);
        case 23:    return(null);
        case 24:    return(null);
        case 25:    return(null);
        case 26:    return(m_EffMdlInst[8]);
        case 27:    return(m_EffMdlInst[9]);
        case 28:    return(m_EffMdlInst[9]);
        case 29:    return(m_EffMdlInst[10]);
        case 30:    return(m_EffMdlInst[11]);
        case 31:    return(m_EffMdlInst[12]);
        case 32:    return(null);
        case 33:    return(null);
        case 34:    return(m_EffMdlInst[13]);
        case 35:    return(m_EffMdlInst[6]);
        // Effects 35, 36, 40 and 42 all get the instance in slot 6.
        case 36:    return(m_EffMdlInst[6]);
        case 37:    return(null);
        case 38:    return(null);
        case 39:    return(null);
        case 40:    return(m_EffMdlInst[6]);
        case 41:    return(null);
        case 42:    return(m_EffMdlInst[6]);
        }

        // Any number without a case, negatives included, gives null.
        return(null);
    }
}
